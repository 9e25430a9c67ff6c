/*
 * Stores and queries IM chat sessions, their messages and participants, file transfer sessions and
 * file transfer preferences through ORMLite DAOs that the database helper supplies. Every public
 * method is synchronized on the persister and checks its arguments with Guava preconditions before
 * it builds a query, delete or update statement. It turns SQLException into PersistenceException
 * and DatabaseClosedException into PersisterUnavailableException. Objects handed in must be
 * exactly the concrete classes given to the constructor, which are also used to create new
 * instances by reflection. Multi-step changes run inside ORMLite transactions, and chat-level
 * views are built from the newest session of each chat_id.
 */
package com.sec.ims.android.ormlite.common;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.CheckForNull;

/**
 * The type parameters bind the persister to one concrete entity class per table. The helper's DAOs
 * are typed with the same classes, so once an exact class check has passed, a cast through the
 * stored Class token always yields the DAO's element type.
 */
public class FtImPersister<TImSession extends ISessionData, TFtSession extends IFtSession,
        TMessage extends IMessageData, TParticipant extends IParticipantData, TFtPreference extends IFtPreference> implements IFtImPersistence {

    /**
     * Class tokens for the concrete entities. They serve two purposes: reflective creation through
     * newInstance, which needs an accessible no-argument constructor, and exact class checks with
     * equals. Those checks reject subclasses as well as other implementations of the data
     * interfaces.
     */
    private Class<TImSession> mImSessionImpl = null;
    private Class<TFtSession> mIFtSessionImpl = null;
    private Class<TMessage> mMessageImpl = null;
    private Class<TParticipant> mParticipantImpl = null;
    private Class<TFtPreference> mFtPreferenceImpl = null;
    
    /**
     * The source of every DAO and of the connection source used for transactions and table
     * clearing. Each method asks it for the DAO it needs instead of keeping a reference of its
     * own.
     */
    private final IImDatabaseHelper<TImSession, TFtSession, TParticipant, TMessage, TFtPreference> mDbHelper;
    
    public FtImPersister(IImDatabaseHelper<TImSession, TFtSession, TParticipant, TMessage, TFtPreference> dbHelper,
            Class<TImSession> sessionImpl, Class<TFtSession> ftSessionImpl, Class<TMessage> messageImpl,
            Class<TParticipant> participantImpl, Class<TFtPreference> ftPreferenceImpl) throws PersistenceException {

        // All six arguments are mandatory; any null aborts construction with a
        // NullPointerException from checkNotNull.
        mDbHelper = checkNotNull(dbHelper);
        
        mImSessionImpl = checkNotNull(sessionImpl);
        mIFtSessionImpl = checkNotNull(ftSessionImpl);
        mMessageImpl = checkNotNull(messageImpl);
        mParticipantImpl = checkNotNull(participantImpl);
        mFtPreferenceImpl = checkNotNull(ftPreferenceImpl);
        // Sets a JVM-wide system property on every construction; it is not tied to this instance
        // and stays set for the whole process.
        System.setProperty("log.tag.ORMLite", "DEBUG");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IMessageData createMessage() {
        // Creates an unsaved message through the no-argument constructor of the message class;
        // nothing is written until insertSessionMessage stores it. Reflection failures are
        // rethrown as Error rather than PersistenceException, so callers that only catch
        // persistence errors will not intercept them.
        try {
            return mMessageImpl.newInstance();
        } catch (InstantiationException e) {
            throw new Error("Cannot instantiate object of class " + mParticipantImpl.getClass().getSimpleName(), e);
        } catch (IllegalAccessException e) {
            throw new Error("Cannot access constructor for " + mParticipantImpl.getClass().getSimpleName(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IParticipantData createParticipant() {

        // Same reflective creation for participants. The new object has no session until
        // insertSessionParticipant or insertSessionParticipants attaches one.
        try {
            return mParticipantImpl.newInstance();
        } catch (InstantiationException e) {
            throw new Error("Cannot instantiate object of class " + mParticipantImpl.getClass().getSimpleName(), e);
        } catch (IllegalAccessException e) {
            throw new Error("Cannot access constructor for " + mParticipantImpl.getClass().getSimpleName(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IParticipantData createParticipant(URI uri) {

        try {
            IParticipantData participant = mParticipantImpl.newInstance();
            // The URI is set before the object is returned, so once the participant is stored it
            // is the value that the uri column in setSCMessagesStatus is matched against.
            participant.setUri(uri);
            return participant;
        } catch (InstantiationException e) {
            throw new Error("Cannot instantiate object of class " + mParticipantImpl.getClass().getSimpleName(), e);
        } catch (IllegalAccessException e) {
            throw new Error("Cannot access constructor for " + mParticipantImpl.getClass().getSimpleName(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteAllMessages(ISessionData session) throws PersistenceException {
        // Only the session's id is read, and the session's class is not checked here, unlike most
        // of the session-based methods below.
        checkNotNull(session);
        try {
            DeleteBuilder<TMessage, Long> delete = mDbHelper.getMessageDao().deleteBuilder();
            delete.where().eq("session_id", session.getId());
            // One prepared DELETE removes every message row with that session_id. A session with
            // no messages simply deletes nothing and raises no error.
            mDbHelper.getMessageDao().delete(delete.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Deleting all messages from session %d failed", session.getId()), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteAllMessages(String chatId) throws PersistenceException {

        checkNotNull(chatId);
        // Null and empty chat IDs are rejected before the database is touched, so this delete
        // always filters on a non-empty chat ID.
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        try {
            DeleteBuilder<TMessage, Long> delete = mDbHelper.getMessageDao().deleteBuilder();
            // Matches on chat_id, so messages of every session sharing this chat ID are removed,
            // not only those of the newest session.
            delete.where().eq("chat_id", chatId);
            mDbHelper.getMessageDao().delete(delete.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Deleting all messages from chatId %s failed", chatId), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteAllSessions() throws PersistenceException {
        try {
            // Clears the message table and then the participant table before the session table, so
            // rows that refer to sessions go before the sessions themselves. The FT session and
            // preference tables are not cleared here.
            TableUtils.clearTable(mDbHelper.getConnectionSource(), mMessageImpl);
            TableUtils.clearTable(mDbHelper.getConnectionSource(), mParticipantImpl);
            TableUtils.clearTable(mDbHelper.getConnectionSource(), mImSessionImpl);
        } catch (SQLException e) {
            throw new PersistenceException("Deleting all sessions, messages and participants failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized void deleteChat(String chatId) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        // The chat ID is copied into a final local so that the anonymous Callable can capture it.
        final String chatParam = chatId;
        try {
            // Both deletes run in one transaction. If the session delete fails after the FT
            // sessions were removed, ORMLite rolls the transaction back and the FT sessions
            // remain.
            TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Takes the persister's monitor again inside the callable. The enclosing
                    // method already holds it and Java monitors are reentrant, so this does not
                    // block the calling thread.
                    synchronized (FtImPersister.this) {
                        DeleteBuilder<TFtSession, Long> ftSessionDeleteBuilder =
                                mDbHelper.getFtSessionDao().deleteBuilder();
                        // FT sessions of the chat go first, matched directly on their own chat_id
                        // column.
                        ftSessionDeleteBuilder.where().eq("chat_id", chatParam);
                        mDbHelper.getFtSessionDao().delete(ftSessionDeleteBuilder.prepare());

                        // Query ids of the sessions to delete
                        QueryBuilder<TImSession, Long> sessionsQuery = mDbHelper.getSessionDao().queryBuilder();
                        // Only the id column is loaded. That is all the DAO's delete of a
                        // collection needs to identify the rows.
                        sessionsQuery.selectColumns("id");
                        sessionsQuery.where().eq("chat_id", chatParam);

                        // Retrieve sessions
                        List<TImSession> sessions = mDbHelper.getSessionDao().query(sessionsQuery.prepare());

                        // Delete retrieved sessions
                        mDbHelper.getSessionDao().delete(sessions);
                    }
                    return null;
                }
            });
        } catch (DatabaseClosedException e) {
            // DatabaseClosedException is matched before the general Exception clause. Otherwise
            // the broader clause would turn it into a PersistenceException.
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            // Any other failure, including an SQLException from inside the callable, is reported
            // as a single PersistenceException for the whole chat deletion.
            throw new PersistenceException("Deleting chat related objects failed", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteEmptySessions() throws PersistenceException {
        try {
            // The empty-session lookup and the delete run inside one transaction, with the
            // persister's monitor taken again inside the callable, as in deleteChat.
            TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    synchronized (FtImPersister.this) {
                        // Deletes every session whose stored message_count column is zero.
                        // Sessions are matched on that counter, not on a live count of message
                        // rows.
                        mDbHelper.getSessionDao().delete(getEmptySessions());
                    }
                    return null;
                }
            });
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            throw new PersistenceException("Deleting empty sessions failed", e);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void delete(IFtSession session) throws PersistenceException {
        checkNotNull(session);
        // The class check uses equals, so an instance of a subclass of the configured FT session
        // class is rejected with an IllegalArgumentException that names both simple class names.
        checkArgument(mIFtSessionImpl.equals(session.getClass()),
                String.format("Expected class %s but got %s", mIFtSessionImpl.getSimpleName(),
                        session.getClass().getSimpleName()));

        try {
            // Deletes by the object's id. The cast cannot fail once the class check above has
            // passed.
            mDbHelper.getFtSessionDao().delete(mIFtSessionImpl.cast(session));
        } catch (SQLException e) {
            throw new PersistenceException("Deletion of chat session from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized List<? extends IFtSession> deleteFtSessionsById(Collection<Long> ids) throws PersistenceException {

        checkNotNull(ids);
        // The matching rows are read before the delete so they can be returned to the caller;
        // after deleteIds they would no longer exist.
        List<? extends IFtSession> list = getFtSessions(ids);

        int count;
        try {
            // deleteIds returns how many rows were removed. That number is compared below with the
            // rows found beforehand.
            count = mDbHelper.getFtSessionDao().deleteIds(ids);
        } catch (SQLException e) {
            throw new PersistenceException("Deletion of chat session from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        // Compares removed rows with rows found, not with ids requested. With ids {1, 2, 3} where
        // only 1 and 3 exist, the list has size 2 and a count of 2 passes. Unknown ids never
        // trigger this exception; only rows that were read but not deleted do.
        if (count < list.size())
            throw new PersistenceException("failed to delete all sessions with handles " + ids);

        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteMessage(IMessageData message) throws PersistenceException {
        checkNotNull(message);
        checkArgument(mMessageImpl.equals(message.getClass()), String.format("Expected class %s but got %s",
                        mMessageImpl.getSimpleName(), message.getClass().getSimpleName()));

        try {
            mDbHelper.getMessageDao().delete(mMessageImpl.cast(message));
        } catch (SQLException e) {
            throw new PersistenceException("Deletion of chat message from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteParticipant(IParticipantData participant) throws PersistenceException {
        checkNotNull(participant);
        checkArgument(mParticipantImpl.equals(participant.getClass()), String.format("Expected class %s but got %s",
                    mParticipantImpl.getSimpleName(), participant.getClass().getSimpleName()));

        try {
            mDbHelper.getParticipantDao().delete(mParticipantImpl.cast(participant));
        } catch (SQLException e) {
            throw new PersistenceException("Deletion of chat participant from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteParticipants(Set<IParticipantData> participants) throws PersistenceException {
        checkNotNull(participants);

        Set<Long> ids = new HashSet<>();
        for (IParticipantData participant : participants) {
            ids.add(participant.getId());
        }

        try {
            mDbHelper.getParticipantDao().deleteIds(ids);
        } catch (SQLException e) {
            throw new PersistenceException("Deleting participants set failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void deleteSession(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                        mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            mDbHelper.getSessionDao().delete(mImSessionImpl.cast(session));
        } catch (SQLException e) {
            throw new PersistenceException("Deletion of chat session from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IFtSession> getActiveFtSessions() throws PersistenceException {

        List<TFtSession> ftSessions;
        try {
            QueryBuilder<TFtSession, Long> queryBuilder = mDbHelper.getFtSessionDao().queryBuilder();
            // Active means one of the four states CREATED, PENDING, IN_PROGRESS or QUEUED; FT
            // sessions in any other state are excluded.
            queryBuilder.where().in("state", IFtSession.FtState.CREATED,
                    IFtSession.FtState.PENDING, IFtSession.FtState.IN_PROGRESS, IFtSession.FtState.QUEUED);
            ftSessions = mDbHelper.getFtSessionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Fetching active file transfer sessions from database failed.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        // The result is never null, so callers can iterate it without a check. The same guard
        // appears in the other FT list queries.
        if (ftSessions == null) ftSessions = new ArrayList<>();

        return ftSessions;
    }

    /**
     * Counts distinct chat_id values in the session table with raw SQL, so several sessions of one
     * chat count once. Sessions with chat IDs a, a and b give 2. It is only called from the
     * synchronized getChatsCount.
     */
    private long getAllChatsCount() throws SQLException, PersistenceException {

        GenericRawResults<Object[]> results = mDbHelper.getSessionDao().queryRaw(String.format("select count(distinct %s) from %s",
                "chat_id", mDbHelper.getSessionDao().getTableName()), new DataType[]{DataType.LONG});

        // A COUNT query without grouping yields exactly one row. The DataType.LONG mapping makes
        // its single column a Long, which the cast below relies on.
        Object[] count = results.getFirstResult();
        return (Long) count[0];
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends ISessionData> getAllSessions() throws PersistenceException {

        List<? extends ISessionData> sessions;
        try {
            // Returns every session row, including several per chat and sessions in every state.
            // getChatsList gives one session per chat instead.
            sessions = mDbHelper.getSessionDao().queryForAll();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching all chat session from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getAllUnreadMessagesCount() throws PersistenceException {

        try {
            QueryBuilder<TMessage, Long> queryBuilder = mDbHelper.getMessageDao().queryBuilder();
            queryBuilder.where().eq("status", IMessageData.Status.UNREAD);
            // setCountOf turns the query into SELECT COUNT(*) with the same WHERE clause, which
            // countOf with a prepared query requires.
            queryBuilder.setCountOf(true);

            return mDbHelper.getMessageDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed counting all unread messages", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IFtSession> getFtSessionsFor(String chatId) throws PersistenceException {

        List<TFtSession> ftSessions;
        try {
            // Unlike the paged overload, this one applies no precondition to chatId. It returns
            // every FT session of the chat with no ORDER BY.
            ftSessions = mDbHelper.getFtSessionDao().queryForEq("chat_id", chatId);
        } catch (SQLException e) {
            throw new PersistenceException(String.format(
                    "Fetching file transfer sessions whith chat ID '%s' from database failed.", chatId), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        if (ftSessions == null) ftSessions = new ArrayList<>();

        return ftSessions;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IFtSession> getFtSessionsFor(String chatId, Long startId, Long limit)
            throws PersistenceException {
        
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");
        // A negative limit pages backwards from startId, so startId is then mandatory. With a null
        // or non-negative limit, startId is optional.
        if (limit != null && limit < 0) checkNotNull(startId);

        List<TFtSession> ftSessions;
        try {
            QueryBuilder<TFtSession, Long> query = mDbHelper.getFtSessionDao().queryBuilder();
            Where<TFtSession, Long> where = query.where();
            where.eq("chat_id", chatId);

            // Paging rules. With limit >= 0 it returns up to limit rows with id >= startId in
            // ascending order. With limit < 0 it returns up to -limit rows with id <= startId in
            // descending order. With no limit it returns every row from startId upward. For ids 10
            // to 20 and startId 15, limit 3 gives 15, 16, 17 and limit -3 gives 15, 14, 13.
            if (limit != null) {
                if (limit >= 0) {
                    if (startId != null) {
                        where.and().ge("id", startId);
                    }
                    query.limit(limit).orderBy("id", true);
                } else {
                    where.and().le("id", startId);
                    // The sign only chooses the direction. Negating a negative limit means the row
                    // count passed to SQL is positive.
                    query.limit(-limit).orderBy("id", false);
                }
            } else {
                if (startId != null) {
                    where.and().ge("id", startId);
                }
                // Without a limit the result is still ordered by ascending id, so callers see a
                // stable sequence.
                query.orderBy("id", true);
            }

            ftSessions = mDbHelper.getFtSessionDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching FT sessions for chat %s (limit: %d, offset: %d)",
                    chatId, startId, limit) , e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        if (ftSessions == null) ftSessions = new ArrayList<>();

        return ftSessions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getFtSessionsCountFor(String chatId) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        try {
            QueryBuilder<TFtSession, Long> queryBuilder = mDbHelper.getFtSessionDao().queryBuilder();
            queryBuilder.where().eq("chat_id", chatId);
            queryBuilder.setCountOf(true);
            // Counts the chat's FT sessions in the database without loading any rows.
            return mDbHelper.getFtSessionDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed counting FT sessions for chat ID " + chatId, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized List<? extends IMessageData> getChatMessages(Set<String> chatIds, Long startId, Long limit)
            throws PersistenceException {
        throw new UnsupportedOperationException("Method not implemented yet");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getChatMessages(String chatId, Long startId, Long limit)
            throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");
        // Uses the same argument rules and paging scheme as the paged getFtSessionsFor, applied to
        // message rows of the chat across all of its sessions.
        if (limit != null && limit < 0) checkNotNull(startId);

        List<TMessage> messages;
        try {
            QueryBuilder<TMessage, Long> query = mDbHelper.getMessageDao().queryBuilder();
            Where<TMessage, Long> where = query.where();

            where.eq("chat_id", chatId);

            // With messages 1 to 50: startId null and limit 20 gives 1 to 20, while startId 30 and
            // limit -5 gives 30, 29, 28, 27 and 26, newest first.
            if (limit != null) {
                if (limit >= 0) {
                    if (startId != null) {
                        where.and().ge("id", startId);
                    }
                    query.limit(limit).orderBy("id", true);
                } else {
                    if (startId != null) {
                        where.and().le("id", startId);
                    }
                    query.limit(-limit).orderBy("id", false);
                }
            } else {
                if (startId != null) {
                    where.and().ge("id", startId);
                }
                query.orderBy("id", true);
            }

            // The list comes straight from the DAO query and is returned without the empty-list
            // fallback that the FT queries use.
            messages = mDbHelper.getMessageDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching messages from chat: %s (startId: %d, limit: %d)", 
                    chatId, startId, limit), e);
        }        
        return messages;
     }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getChatMessagesCount(String chatId) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");
        
        try {
            QueryBuilder<TMessage, Long> queryBuilder = mDbHelper.getMessageDao().queryBuilder();
            // Counts message rows of every session that shares the chat ID.
            queryBuilder.where().eq("chat_id", chatId);
            queryBuilder.orderBy("id", false).setCountOf(true);
            return mDbHelper.getMessageDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed to count messages for chat " + chatId, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IParticipantData> getChatParticipants(String chatId) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");
        
        // Participants come from the chat's newest session only, the one with the highest id.
        // Participants stored under older sessions of the same chat are not included.
        TImSession session = getLatestChatSession(chatId);
        // A chat with no session yields an empty list rather than null. The session from
        // getLatestChatSession has only its id filled in. That is enough, because
        // getSessionParticipants matches on the session reference and its class check compares
        // classes, not contents.
        return session == null ? new ArrayList<TParticipant>() : getSessionParticipants(session);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getChatsCount(boolean omitEmptySingleChats) throws PersistenceException {
        try {
            // With omitEmptySingleChats false, one raw count of distinct chat IDs is enough.
            // Otherwise the item lookup and the session listing run inside one transaction.
            return omitEmptySingleChats ?
                    TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Long>() {

                @Override
                public Long call() throws Exception {
                    return getChatsCountWithoutEmptySingleChats();
                }
            }) : getAllChatsCount();
        } catch (SQLException e) {
            // Only SQLException is translated here. callInTransaction and getAllChatsCount both
            // declare it.
            throw new PersistenceException("Getting chats count failed", e);
        }
    }

    /**
     * Counts one entry per chat, judged by that chat's newest session. A chat counts if that
     * session is GROUP or if any message or FT session carries its chat ID. Chats a (GROUP, no
     * items), b (SINGLE, two messages) and c (SINGLE, nothing) give 2. Every type other than
     * GROUP, SINGLE_SF included, needs at least one item to be counted.
     */
    private long getChatsCountWithoutEmptySingleChats() throws SQLException, PersistenceException {

        Set<String> chatsWithItems = getChatsWithChatItems();
        long count = 0;

        // A null limit fetches every chat, so no page boundary can hide a chat from the count.
        List<? extends ISessionData> latestSessions = getAllChatsList(null, null);
        for (ISessionData session : latestSessions) {
            if (session.getType() == ISessionData.Type.GROUP || chatsWithItems.contains(session.getChatId())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Lists the newest session of each chat, most recently updated first, with ties broken by the
     * higher id. limit and offset page through that list, and offset is only applied when a limit
     * is given.
     */
    private List<? extends ISessionData> getAllChatsList(Long limit, Long offset) throws PersistenceException {
        try {
            QueryBuilder<TImSession, Long> query = mDbHelper.getSessionDao().queryBuilder();
            // The IN filter on the per-chat maximum ids from getLatestChatSessionsIds makes each
            // chat_id appear once.
            Where<TImSession, Long> where = query.where();
            where.in("id", getLatestChatSessionsIds());

            query.orderBy("updated_timestamp", false).orderBy("id", false);

            if (limit != null) {
                query.limit(limit).offset(offset);
            }

            return mDbHelper.getSessionDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Fetching chats list failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends ISessionData> getChatsList(boolean omitEmptySingleChats, Long limit,
            Long offset) throws PersistenceException {
        try {
            // Paging is applied in SQL before empty single chats are filtered out here, so a page
            // can hold fewer rows than limit. With limit 10, where 3 of the 10 are SINGLE chats
            // without items, 7 sessions are returned.
            List<? extends ISessionData> results = getAllChatsList(limit, offset);

            if (omitEmptySingleChats) {
                Iterator<? extends ISessionData> iterator = results.iterator();
                Set<String> chats = getChatsWithChatItems();

                while (iterator.hasNext()) {
                    ISessionData data = iterator.next();

                    // Only SINGLE sessions are dropped. GROUP sessions and every other type stay
                    // even when the chat has no items.
                    if (data.getType() == ISessionData.Type.SINGLE && !chats.contains(data.getChatId())) {
                        // Removing through the iterator changes the DAO's list in place without a
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
            return results;
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching chats list failed", e);
        }
    }

    /**
     * Collects every chat ID that has at least one message or one FT session. Two SELECT DISTINCT
     * queries are merged in a set, so a chat with both kinds of item appears once.
     */
    private Set<String> getChatsWithChatItems() throws PersistenceException, SQLException {
        Set<String> chats = Sets.newHashSet();

        QueryBuilder<TMessage, Long> messageQuery = mDbHelper.getMessageDao().queryBuilder();
        // selectRaw replaces the column list. prepareStatementString then yields plain SQL text,
        // which queryRaw runs with a STRING mapping for the single column.
        messageQuery.selectRaw(String.format("distinct(%s)", "chat_id"));

        GenericRawResults<Object[]> results = mDbHelper.getMessageDao().queryRaw(messageQuery.prepareStatementString(),
                new DataType[]{DataType.STRING});
        for (Object[] row : results) {
            chats.add((String) row[0]);
        }

        QueryBuilder<TFtSession, Long> ftQuery = mDbHelper.getFtSessionDao().queryBuilder();
        ftQuery.selectRaw(String.format("distinct(%s)", "chat_id"));

        results = mDbHelper.getFtSessionDao().queryRaw(ftQuery.prepareStatementString(), new DataType[]{DataType.STRING});
        for (Object[] row : results) {
            chats.add((String) row[0]);
        }
        return chats;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getChatUnreadMessages(Set<String> chatIds, Long startId, Long limit) throws PersistenceException {
        throw new UnsupportedOperationException("Method not implemented yet");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getChatUnreadMessages(String chatId, Long startId, Long limit) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");
        // A negative limit is rejected only when startId is null. So the backwards branch below
        // always has a startId for its upper bound.
        if (limit != null && startId == null) checkArgument(limit >= 0, "Limit argument should be > 0");

        List<TMessage> messages;
        try {
            QueryBuilder<TMessage, Long> query = mDbHelper.getMessageDao().queryBuilder();
            // The UNREAD condition is part of the base filter, so paging counts only unread rows.
            // Limit 5 yields up to five unread messages, however many read ones lie between them.
            Where<TMessage, Long> where = query.where();

            where.eq("chat_id", chatId).and().eq("status", IMessageData.Status.UNREAD);

            if (limit != null) {
                if (limit >= 0) {
                    if (startId != null) {
                        where.and().ge("id", startId);
                    }
                    query.limit(limit).orderBy("id", true);
                } else {
                    where.and().le("id", startId);
                    query.limit(-limit).orderBy("id", false);
                }
            } else {
                if (startId != null) {
                    where.and().ge("id", startId);
                }
                query.orderBy("id", true);
            }

            // The result holds only unread messages of this chat, in the order that the paging
            // branch chose.
            messages = mDbHelper.getMessageDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching unread messages from chat %s (startId: %d, limit: %d)",
                    chatId, startId, limit), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getChatUnreadMessagesCount(String chatId) throws PersistenceException {
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        try {
            QueryBuilder<TMessage, Long> queryBuilder = mDbHelper.getMessageDao().queryBuilder();
            // Counts unread messages across every session of the chat, with setCountOf making
            // countOf accept the query.
            queryBuilder.where().eq("chat_id", chatId).and().eq("status", IMessageData.Status.UNREAD);

            queryBuilder.orderBy("id", false);
            queryBuilder.setCountOf(true);

            return mDbHelper.getMessageDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed to count unread messages for chat " + chatId, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * Selects only the id column of sessions whose stored message_count is 0. The returned objects
     * are only good for identifying rows, as deleteEmptySessions does.
     */
    private List<TImSession> getEmptySessions() throws SQLException, PersistenceException {

        QueryBuilder<TImSession, Long> sessionQuery = mDbHelper.getSessionDao().queryBuilder();
        sessionQuery.selectColumns("id")
                .where().eq("message_count", 0);

        return mDbHelper.getSessionDao().query(sessionQuery.prepare());
    }

    @Override
    public synchronized IFtPreference getPreference(IFtPreference.FtSetting setting) throws PersistenceException {

        try {
            // The FT setting itself is the key of the preference table, so the lookup is by id.
            // queryForId gives null when no row exists for that setting.
            return mDbHelper.getFtPreferenceDao().queryForId(setting);
        } catch (SQLException e) {
            throw new PersistenceException("Fetching preference failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IFtSession getFtSession(Long id) throws PersistenceException {

        try {
            // Returns null when no FT session has this id; only SQL and closed-database failures
            // raise exceptions.
            return mDbHelper.getFtSessionDao().queryForId(id);
        } catch (SQLException e) {
            throw new PersistenceException(String.format(
                    "Fetching file transfer session object (id: %d) from database failed", id), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IFtSession> getFtSessionsWithEmptyChatId() throws PersistenceException {

        List<TFtSession> sessions;
        try {
            // Matches rows whose chat_id equals the empty string. Rows with a NULL chat_id fail an
            // SQL equality test and are not returned.
            sessions = mDbHelper.getFtSessionDao().queryForEq("chat_id", "");
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch FT sessions with empty chat ID.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }

    /**
     * Finds the chat's session with the highest id, loading only its id column, and returns null
     * when the chat has none. It has no lock of its own and is called only from the synchronized
     * getChatParticipants.
     */
    @CheckForNull
    private TImSession getLatestChatSession(String chatId) throws PersistenceException {

        TImSession session = null;
        try {
            QueryBuilder<TImSession, Long> query = mDbHelper.getSessionDao().queryBuilder();

            query.selectColumns("id");
            query.where().eq("chat_id", chatId);
            // Descending id order with limit 1 makes the first row the highest id.
            query.orderBy("id", false).limit(1L);

            session = query.queryForFirst();
        } catch (SQLException e) {
            throw new PersistenceException("Failed fetching latest session for chat " + chatId, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return session;
    }

    /**
     * Groups sessions by chat_id and keeps MAX(id) per group, giving one id per chat. Sessions 4
     * and 9 of chat a and session 7 of chat b give {9, 7}. Here the newest session means the
     * highest id, not the latest updated_timestamp.
     */
    private Set<Long> getLatestChatSessionsIds() throws PersistenceException {

        Set<Long> results = new HashSet<>();
        try {
            QueryBuilder<TImSession, Long> query = mDbHelper.getSessionDao().queryBuilder();

            query.groupBy("chat_id");
            // selectRaw replaces the selected columns, so each result row holds only the maximum
            // id, which the LONG_OBJ mapping returns as a Long.
            query.selectRaw("MAX(id)");

            GenericRawResults<Object[]> result = mDbHelper.getSessionDao().queryRaw(query.prepareStatementString(),
                    new DataType[]{DataType.LONG_OBJ});
            List<Object[]> resultsList = result.getResults();
            for (Object[] os : resultsList) {
                results.add((Long) os[0]);
            }
        } catch (SQLException e) {
            throw new PersistenceException("Fetching latest chat sessions ids set failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        return results;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IMessageData getMessageById(Long id) throws PersistenceException {

        try {
            // Returns null when no message has this id.
            return mDbHelper.getMessageDao().queryForId(id);
        } catch (SQLException e) {
            throw new PersistenceException("Fetching messsage (id: " + id + ") failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized IMessageData getMessageByImdn(String imdn) throws PersistenceException {
        checkNotNull(imdn);

        List<? extends IMessageData> list;
        IMessageData message = null;

        try {
            list = mDbHelper.getMessageDao().queryBuilder()
                    .where().eq("imdn_message_id", imdn).query();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching messsage (imdn: " + imdn + ") failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        // A message is returned only when exactly one row carries the IMDN id. Zero matches and
        // duplicates both give null, so a duplicated IMDN id reads as not found.
        if (list != null && list.size() == 1) {
            message = list.get(0);
        }
        return message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getMessagesToSendDeliveryNotification() throws PersistenceException {

        List<? extends IMessageData> messages;

        try {
            // Selects incoming messages whose delivery notification is still TO_SEND, whose
            // disposition mask equals DELIVERY or DISPLAY_DELIVERY, and which have an IMDN id. All
            // four conditions must hold.
            messages = mDbHelper.getMessageDao().queryBuilder()
                    .where().eq("direction", IChatItem.Direction.INCOMING)
                    .and().eq("delivery_notification_status", IMessageData.DeliveryNotificationStatus.TO_SEND)
                    .and().in("notification_disposition_mask", IMessageData.DispositionNotification.DELIVERY, IMessageData.DispositionNotification.DISPLAY_DELIVERY)
                    .and().isNotNull("imdn_message_id")
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching messages"), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getMessagesToSendDisplayNotification() throws PersistenceException {
        List<? extends IMessageData> messages;

        try {
            // Mirrors the delivery query for display notifications, with masks DISPLAY or
            // DISPLAY_DELIVERY. A message with DISPLAY_DELIVERY can therefore qualify for both
            // lists.
            messages = mDbHelper.getMessageDao().queryBuilder()
                    .where().eq("direction", IChatItem.Direction.INCOMING)
                    .and().eq("display_notification_status", IMessageData.DisplayNotificationStatus.TO_SEND)
                    .and().in("notification_disposition_mask", IMessageData.DispositionNotification.DISPLAY, IMessageData.DispositionNotification.DISPLAY_DELIVERY)
                    .and().isNotNull("imdn_message_id")
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching messages"), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends ISessionData> getPausedSessions() throws PersistenceException {

        List<? extends ISessionData> sessions;
        try {
            // Only GROUP sessions in PAUSED status are returned; paused sessions of other types
            // are excluded.
            sessions = mDbHelper.getSessionDao().queryBuilder()
                    .where().eq("status", ISessionData.State.PAUSED)
                    .and().eq("type", ISessionData.Type.GROUP)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException("Failed fetching paused sessions", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getPendingMessages() throws PersistenceException {

        List<? extends IMessageData> messages;

        try {
            // Both TO_SEND and SENDING count as pending, in every session. The OR only joins the
            // two status tests.
            messages = mDbHelper.getMessageDao().queryBuilder()
                    .where().eq("status", IMessageData.Status.TO_SEND)
                    .or().eq("status", IMessageData.Status.SENDING)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching pending messages"), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ISessionData getSessionByChatId(String chatId) throws PersistenceException {
        checkNotNull(chatId);

        ISessionData session = null;

        try {
            // Loads all sessions of the chat, most recently updated first with ties broken by the
            // higher id, and takes the first. This can differ from getLatestChatSession, which
            // goes by id alone.
            List<TImSession> sessions = mDbHelper.getSessionDao().queryBuilder()
                    .orderBy("updated_timestamp", false)
                    .orderBy("id", false)
                    .where().eq("chat_id", chatId)
                    .query();

            // A chat without any session returns null rather than throwing.
            if (sessions != null && sessions.size() > 0) {
                session = sessions.get(0);
            }
        } catch (SQLException e) {
            throw new PersistenceException("Fetching session object (chatId:" + chatId + ") from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return session;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ISessionData getSessionByContributionId(String contributionId) throws PersistenceException {
        checkNotNull(contributionId);

        List<? extends ISessionData> sessionList;
        try {
            // Same newest-first ordering, matched on contribution ID instead of chat ID.
            sessionList = mDbHelper.getSessionDao().queryBuilder()
                    .orderBy("updated_timestamp", false)
                    .orderBy("id", false)
                    .where().eq("contribution_id", contributionId)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException("Failed fetching latest session with contributionId = " + contributionId);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        // Returns null when no session carries the contribution ID.
        return sessionList.size() > 0 ? sessionList.get(0) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ISessionData getSessionById(long id) throws PersistenceException {

        ISessionData session = null;

        try {
            // Returns null when no row has this id.
            session = mDbHelper.getSessionDao().queryForId(id);
        } catch (SQLException e) {
            throw new PersistenceException("Fetching session object (id:" + id + ") from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return session;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getSessionMessagesCount(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                        mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            // Reads the session row fresh from the database and returns its stored message_count
            // rather than counting message rows. A missing row gives 0.
            TImSession storedSession = mDbHelper.getSessionDao().queryForId(session.getId());
            return storedSession != null ? storedSession.getMessageCount() : 0;
        } catch (SQLException e) {
            throw new PersistenceException("Failed counting messages for session " + session.getId(), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getSessionMessagesToSend(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        List<? extends IMessageData> messages;

        try {
            // The session object itself is the session_id value, which matches messages of that
            // session. Only TO_SEND messages are returned, not SENDING ones.
            messages = mDbHelper.getMessageDao().queryBuilder()
                    .where().eq("session_id", session)
                    .and().eq("status", IMessageData.Status.TO_SEND)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching chat session messages to send failed", e);
        }

        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IParticipantData> getSessionParticipants(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        List<? extends IParticipantData> participants;

        try {
            // Matches participants on the session reference, so only the session's id needs to be
            // set, as with the id-only object from getLatestChatSession.
            participants = mDbHelper.getParticipantDao().queryBuilder().where().eq("session_id", session).query();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching chat session pariticpants failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return participants;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getSessionParticipantsCount(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            QueryBuilder<TParticipant, Long> queryBuilder = mDbHelper.getParticipantDao().queryBuilder();
            // Counts participants by the session's id without loading them.
            queryBuilder.where().eq("session_id", session.getId());
            queryBuilder.setCountOf(true);
            return mDbHelper.getParticipantDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Fetching chat session pariticpants count failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getSessionPendingMessagesCount(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            QueryBuilder<TMessage, Long> queryBuilder = mDbHelper.getMessageDao().queryBuilder();
            // Counts only TO_SEND messages, while getPendingMessages also includes SENDING.
            queryBuilder.where().eq("session_id", session.getId()).and().eq("status", IMessageData.Status.TO_SEND);
            queryBuilder.setCountOf(true);
            return mDbHelper.getMessageDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed counting pending messages for session " + session.getId(), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    @Override
    public synchronized List<? extends IFtSession> getFtSessions(Collection<Long> ids)
            throws PersistenceException {
        List<TFtSession> ftSessions;
        try {
            QueryBuilder<TFtSession, Long> queryBuilder = mDbHelper.getFtSessionDao().queryBuilder();
            // Returns the rows whose id is in the collection. Ids without a row are absent from
            // the result, and an id listed twice still yields its row once.
            queryBuilder.where().in("id", ids);
            ftSessions = mDbHelper.getFtSessionDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Fetching active file transfer sessions from database failed.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        if (ftSessions == null) ftSessions = new ArrayList<>();

        return ftSessions;
    }

    @Override
    public synchronized List<? extends ISessionData> getSessions(Long startId, Long limit) throws PersistenceException {
        List<TImSession> sessions;
        try {
            QueryBuilder<TImSession, Long> query = mDbHelper.getSessionDao().queryBuilder();

            // Pages over all sessions by id with the same sign convention as the chat queries, but
            // with no precondition. A negative limit with a null startId has no upper bound and
            // returns the highest ids: with ids 1 to 100, startId null and limit -10 give 100 down
            // to 91.
            if (limit != null) {
                if (limit >= 0) {
                    if (startId != null) {
                        query.where().ge("id", startId);
                    }
                    query.limit(limit).orderBy("id", true);
                } else {
                    if (startId != null) {
                        query.where().le("id", startId);
                    }
                    query.limit(-limit).orderBy("id", false);
                }
            } else {
                if (startId != null) {
                    query.where().ge("id", startId);
                }
                query.orderBy("id", true);
            }

            sessions = mDbHelper.getSessionDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching sessions list slice (startId: %d, limit: %d)",
                    startId, limit), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<ISessionData> getSessionsByChatId(String chatId, Set<ISessionData.Type> typeSelection) throws PersistenceException {
        checkNotNull(chatId);
        checkNotNull(typeSelection);
        // An empty type set is rejected with IllegalArgumentException before any query runs.
        checkArgument(!typeSelection.isEmpty(), "Type selection is empty");

        List<TImSession> sessions;

        try {
            sessions =mDbHelper.getSessionDao().queryBuilder()
                    .orderBy("updated_timestamp", false)
                    .orderBy("id", false)
                    .where().eq("chat_id", chatId)
                    .and().in("type", typeSelection)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching session object (chatId:" + chatId + ") from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        // The rows are copied into a new ArrayList so that a List<ISessionData> can be returned
        // from a List<TImSession>. The copy keeps the newest-first order.
        return new ArrayList<ISessionData>(sessions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getSessionsCount() throws PersistenceException {
        try {
            // Counts every session row, not distinct chats; getChatsCount does the per-chat count.
            return mDbHelper.getSessionDao().countOf();
        } catch (SQLException e) {
            throw new PersistenceException("Fetching IM sessions count failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends ISessionData> getSessionsInMiddleState() throws PersistenceException {
        List<? extends ISessionData> sessions;
        try {
            // Sessions in one of the statuses STARTING, ACCEPTING, REJOINING or CLOSING.
            sessions = mDbHelper.getSessionDao().queryBuilder()
                    .where().in("status", ISessionData.State.STARTING, ISessionData.State.ACCEPTING,
                            ISessionData.State.REJOINING, ISessionData.State.CLOSING)
                    .query();
        } catch (SQLException e) {
            throw new PersistenceException("Failed fetching sessions", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends ISessionData> getSessionsWithEmptyChatId() throws PersistenceException {
        List<? extends ISessionData> sessions;
        try {
            // The same empty-string match as getFtSessionsWithEmptyChatId, applied to the session
            // table.
            sessions = mDbHelper.getSessionDao().queryForEq("chat_id", "");
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch sessions with empty chat ID.", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return sessions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized List<? extends IMessageData> getSessionUnreadMessages(ISessionData session, Long startId,
            Long limit) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        List<TMessage> messages;
        try {
            QueryBuilder<TMessage, Long> query = mDbHelper.getMessageDao().queryBuilder();
            Where<TMessage, Long> where = query.where();

            where.eq("session_id", session).and().eq("status", IMessageData.Status.UNREAD);

            if (limit != null) {
                if (limit >= 0) {
                    if (startId != null) {
                        where.and().ge("id", startId);
                    }
                    query.limit(limit).orderBy("id", true);
                } else {
                    if (startId != null) {
                        where.and().le("id", startId);
                    }
                    query.limit(-limit).orderBy("id", false);
                }
            } else {
                if (startId != null) {
                    where.and().ge("id", startId);
                }
                query.orderBy("id", true);
            }

            messages = mDbHelper.getMessageDao().query(query.prepare());
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed fetching unread messages for session %d (startId: %d, limit: %d)",
                    session.getId(), startId, limit), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return messages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized long getSessionUnreadMessagesCount(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            QueryBuilder<TMessage, Long> queryBuilder = mDbHelper.getMessageDao().queryBuilder();
            // Counts unread messages of one session by its id, without loading them.
            queryBuilder.where().eq("session_id", session.getId()).and().eq("status", IMessageData.Status.UNREAD);
            queryBuilder.setCountOf(true);
            return mDbHelper.getMessageDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed counting unread messages for session " + session.getId(), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void insert(IFtSession session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mIFtSessionImpl.equals(session.getClass()),
                String.format("Expected class %s but got %s", mIFtSessionImpl.getSimpleName(),
                        session.getClass().getSimpleName()));

        try {
            // Created through the chat-item DAO, not the FT session DAO that the other FT methods
            // use.
            mDbHelper.getChatItemDao().create(mIFtSessionImpl.cast(session));
        } catch (SQLException e) {
            throw new PersistenceException("Creation of file transfer session object in database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void insertSession(ISessionData sessionData) throws PersistenceException {
        checkNotNull(sessionData);
        checkArgument(mImSessionImpl.equals(sessionData.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), sessionData.getClass().getSimpleName()));
        try {
            // Stores the given object as is; the class check above guarantees the cast.
            mDbHelper.getSessionDao().create(mImSessionImpl.cast(sessionData));
        } catch (SQLException e) {
            throw new PersistenceException("Inserting of IM session failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ISessionData insertSession(String chatId, ISessionData.Type type, String contributionId)
            throws PersistenceException {
        checkNotNull(chatId);
        checkNotNull(type);
        checkNotNull(contributionId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        try {
            // The new session gets chat ID, type and contribution ID before create. Every other
            // field keeps what the no-argument constructor set, and the same object passed to
            // create is returned.
            TImSession session = mImSessionImpl.newInstance();
            session.setChatId(chatId);
            session.setType(type);
            session.setContributionId(contributionId);
            mDbHelper.getSessionDao().create(session);
            return session;
        } catch (SQLException e) {
            throw new PersistenceException("Creating of paused session failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (InstantiationException e) {
            // Reflection failures become Error, as in the create methods above.
            throw new Error("Could not instantiate IM session object", e);
        } catch (IllegalAccessException e) {
            throw new Error("Could not invoke constructor of IM session class", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void insertSessionMessage(ISessionData session, IMessageData message) throws PersistenceException {
        checkNotNull(session);
        checkNotNull(message);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));
        checkArgument(mMessageImpl.equals(message.getClass()), String.format("Expected class %s but got %s",
                mMessageImpl.getSimpleName(), message.getClass().getSimpleName()));

        // The message's session and chat ID are overwritten from the session before the insert. So
        // chat_id queries such as getChatMessages and deleteAllMessages(String) find it under the
        // session's chat.
        message.setSession(session);
        message.setChatId(session.getChatId());

        try {
            // Stored through the chat-item DAO, the same DAO that insert uses for FT sessions.
            mDbHelper.getChatItemDao().create(message);
        } catch (SQLException e) {
            throw new PersistenceException("Inserting message object failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void insertSessionParticipant(ISessionData session, IParticipantData participant) throws PersistenceException {
        checkNotNull(session);
        checkNotNull(participant);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));
        checkArgument(mParticipantImpl.equals(participant.getClass()), String.format("Expected class %s but got %s",
                mParticipantImpl.getSimpleName(), participant.getClass().getSimpleName()));

        // Links the participant to the session before it is created, so session_id queries such as
        // getSessionParticipants find it.
        participant.setSession(session);
        
        try {
            mDbHelper.getParticipantDao().create(mParticipantImpl.cast(participant));
        } catch (SQLException e) {
            throw new PersistenceException("Creation of chat participant in database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void insertSessionParticipants(final ISessionData session, final Set<IParticipantData> participants)
            throws PersistenceException {
        
        checkNotNull(session);
        checkNotNull(participants);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));
        // Every participant's class is checked before the transaction starts, so one wrong object
        // rejects the whole set before any row is written.
        for (IParticipantData participant : participants) {
            checkArgument(mParticipantImpl.equals(participant.getClass()));
        }

        try {
            // All creates run in one transaction. If any create fails, ORMLite rolls back the rows
            // already created in this call.
            TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    synchronized (FtImPersister.this) {
                        for (IParticipantData participant : participants) {
                            // Each participant is linked to the session before it is created. The
                            // objects passed in keep that link even if the transaction later rolls
                            // back.
                            participant.setSession(mImSessionImpl.cast(session));
                            mDbHelper.getParticipantDao().create(mParticipantImpl.cast(participant));
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Inserting participant set failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setChatIdForSessionMessages(ISessionData session, String chatId) throws PersistenceException {
        checkNotNull(session);
        checkNotNull(chatId);
        checkArgument(!chatId.isEmpty(), "Empty chat ID");

        try {
            UpdateBuilder<TMessage, Long> updateMessages = mDbHelper.getMessageDao().updateBuilder();
            updateMessages.where().eq("session_id", session);
            // One UPDATE rewrites chat_id on every message of the session. The session's own
            // chat_id is not changed, and the session's class is not checked here.
            updateMessages.updateColumnValue("chat_id", chatId);
            mDbHelper.getMessageDao().update(updateMessages.prepare());
        } catch (SQLException e) {
            throw new PersistenceException("Failed to set chat ID for all messages of session " + session.toString(), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized void update(IFtPreference preference) throws PersistenceException {
        checkNotNull(preference);
        checkArgument(mFtPreferenceImpl.equals(preference.getClass()),
                String.format("Expected class %s but got %s", mFtPreferenceImpl.getSimpleName(), preference.getClass().getSimpleName()));

        // The setting must not be null because it is the key used to find the row to update.
        checkArgument(preference.getSetting() != null);
        try {
            mDbHelper.getFtPreferenceDao().update(mFtPreferenceImpl.cast(preference));
        } catch (SQLException e) {
            throw new PersistenceException("Update of preference from database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void update(IFtSession session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mIFtSessionImpl.equals(session.getClass()),
                String.format("Expected class %s but got %s", mIFtSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            // Updates the row with the session's id; the result count is not checked.
            mDbHelper.getFtSessionDao().update(mIFtSessionImpl.cast(session));
        } catch (SQLException e) {
            throw new PersistenceException("Update of chat session object in database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updateMessage(IMessageData message) throws PersistenceException {
        checkNotNull(message);
        checkArgument(mMessageImpl.equals(message.getClass()), String.format("Expected class %s but got %s",
                        mMessageImpl.getSimpleName(), message.getClass().getSimpleName()));

        int updatedRows;
        try {
            updatedRows = mDbHelper.getMessageDao().update(mMessageImpl.cast(message));
        } catch (SQLException e) {
            throw new PersistenceException("Updating of chat message in database failed", e);
        }
        // update returns the number of changed rows. Zero means no row has the message's id, which
        // is reported as an error instead of being ignored.
        if (updatedRows == 0) throw new PersistenceException("Message with id " + message.getId() + " not found in database");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updateParticipant(IParticipantData participant) throws PersistenceException {
        checkNotNull(participant);
        checkArgument(mParticipantImpl.equals(participant.getClass()), String.format("Expected class %s but got %s",
                    mParticipantImpl.getSimpleName(), participant.getClass().getSimpleName()));

        try {
            // Unlike updateMessage, zero updated rows pass without an error.
            mDbHelper.getParticipantDao().update(mParticipantImpl.cast(participant));
        } catch (SQLException e) {
            throw new PersistenceException("Update of chat participant in database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updateParticipants(Set<IParticipantData> participants) throws PersistenceException {
        checkNotNull(participants);

        // All classes are checked and cast before the transaction, so a wrong class aborts the
        // call before anything is written.
        Set<TParticipant> updateSet = new HashSet<>();
        for (IParticipantData participant : participants) {
            checkArgument(mParticipantImpl.equals(participant.getClass()), String.format("Expected class %s but got %s",
                    mParticipantImpl.getSimpleName(), participant.getClass().getSimpleName()));
            updateSet.add(mParticipantImpl.cast(participant));
        }

        try {
            // Each participant is updated by its own statement inside one transaction; a failure
            // rolls back the earlier updates of this call.
            TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    synchronized (FtImPersister.this) {
                        for (TParticipant participant : updateSet) {
                            mDbHelper.getParticipantDao().update(participant);
                        }
                        return null;
                    }
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Updating participants set failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updateSession(ISessionData session) throws PersistenceException {
        checkNotNull(session);
        checkArgument(mImSessionImpl.equals(session.getClass()), String.format("Expected class %s but got %s",
                mImSessionImpl.getSimpleName(), session.getClass().getSimpleName()));

        try {
            mDbHelper.getSessionDao().update(mImSessionImpl.cast(session));
        } catch (SQLException e) {
            throw new PersistenceException("Update of chat session object in database failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    @Override
    public synchronized Set<ISessionData> setSingleChatMessagesStatus(final Set<URI> contacts,
            final IChatItem.Direction direction, final IMessageData.Status oldStatus,
            final IMessageData.Status newStatus) throws PersistenceException {

        checkNotNull(contacts, "contacts");
        checkNotNull(direction, "direction");
        checkNotNull(oldStatus, "oldStatus");
        // Every argument is required, and each checkNotNull message names the argument that is
        // missing.
        checkNotNull(newStatus, "newStatus");

        final Set<ISessionData> modifiedSessions;
        try {
            // The session lookup and the message update in setSCMessagesStatus share one
            // transaction, so both apply or neither does.
            modifiedSessions = TransactionManager.callInTransaction(mDbHelper.getConnectionSource(),
                    new Callable<Set<ISessionData>>() {

                @Override
                public Set<ISessionData> call() throws Exception {
                    return setSCMessagesStatus(contacts, direction, oldStatus, newStatus);
                }
            });
            return modifiedSessions;
        } catch (SQLException e) {
            throw new PersistenceException("Transaction for updating messages status failed", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }
    
    /**
     * Changes the status of messages in single chats with the given contacts from oldStatus to
     * newStatus, for one direction only, and returns one session per affected chat. It is only
     * called from inside the transaction opened by setSingleChatMessagesStatus.
     */
    private Set<ISessionData> setSCMessagesStatus(Set<URI> contacts, IChatItem.Direction direction, 
            IMessageData.Status oldStatus, IMessageData.Status newStatus) throws PersistenceException, SQLException {
        
        Map<String, ISessionData> changedSessionsMap = Maps.newHashMap();
        QueryBuilder<TMessage, Long> messagesQuery = mDbHelper.getMessageDao().queryBuilder();
        // This query never runs alone. It is joined into the session query below and adds the
        // direction and old-status conditions.
        messagesQuery.where().eq("direction", direction)
                .and().eq("status", oldStatus);

        QueryBuilder<TParticipant, Long> participantsQuery = mDbHelper.getParticipantDao().queryBuilder();
        // Also used only as a join. It limits sessions to those with a participant whose uri is
        // one of the contacts.
        participantsQuery.where().in("uri", contacts);

        QueryBuilder<TImSession, Long> sessionsQuery = mDbHelper.getSessionDao().queryBuilder();
        // SINGLE and SINGLE_SF sessions qualify. The joins add their conditions, so a session also
        // needs a matching participant and at least one matching message.
        sessionsQuery.where().eq("type", ISessionData.Type.SINGLE)
                .or().eq("type", ISessionData.Type.SINGLE_SF);
        // Newest-first order matters for the map below, which keeps the first session it sees for
        // each chat.
        sessionsQuery.orderBy("updated_timestamp", false)
                     .orderBy("id", false)
                     .join(participantsQuery)
                     .join(messagesQuery);
        List<? extends TImSession> affectedSessions = mDbHelper.getSessionDao().query(sessionsQuery.prepare());
        // With no qualifying session there is no message to change, so the update is skipped and
        // an empty set returned.
        if (affectedSessions.size() == 0) {
            return Sets.newHashSet();
        }
        
        List<Long> sessionIds = new ArrayList<>();           
        // Collects the ids of all affected sessions, including older sessions of a chat that the
        // map below does not keep.
        for (TImSession session : affectedSessions) {
            sessionIds.add(session.getId());
        }
        
        // Get modified sessions
        for (TImSession session : affectedSessions) {
            // Keeps the first session per chat ID, which the ordering makes the most recently
            // updated one. Sessions 3 (chat c, updated 50) and 8 (chat c, updated 90) leave 8 in
            // the map, yet the messages of both are updated.
            if (!changedSessionsMap.containsKey(session.getChatId())) {
                changedSessionsMap.put(session.getChatId(), session);
            }
        }

        // Update messages
        UpdateBuilder<TMessage, Long> messagesUpdate = mDbHelper.getMessageDao().updateBuilder();
        // The update repeats direction and oldStatus and restricts by session id. So it changes
        // the messages that matched the join within those sessions and leaves their other messages
        // alone.
        messagesUpdate.where().in("session_id", sessionIds)
                        .and().eq("direction", direction)
                        .and().eq("status", oldStatus);
        messagesUpdate.updateColumnValue("status", newStatus);
        mDbHelper.getMessageDao().update(messagesUpdate.prepare());
        
        // A new set is built from the map values, holding one session per affected chat.
        return Sets.newHashSet(changedSessionsMap.values());
    }
}
