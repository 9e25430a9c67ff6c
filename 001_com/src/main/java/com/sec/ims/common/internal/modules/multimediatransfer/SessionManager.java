/*
 * Tracks transfer sessions in two collections: ongoing sessions in a map keyed by session id, and
 * waiting sessions in a queue that always polls the earliest-created one first. The proposed
 * Command from proposeActionForOutgoing or proposeActionForIncoming depends only on whether a
 * similar session is already ongoing and on the session's features; it is up to the caller to act
 * on it with add or queue. Lookups and removals accept an engine handle, the session object or its
 * id, and always check the ongoing map before the queue. State changes reach the store either
 * synchronously through preserveUpdate or asynchronously as an UpdateSession task on the session's
 * own task chain.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.UpdateSession;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.InvalidSessionException;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * BusinessSession must implement ISession over StoreSession and EngineSession, which is what lets
 * every lookup here call getEngineHandle, getStoreHandle and getId on it.
 */
public class SessionManager<BusinessSession extends ISession<StoreSession, EngineSession>, StoreSession, EngineSession, EngineInterface> {

    /**
     * ESTABLISH is proposed when no similar session is ongoing or a feature allows parallel ones;
     * QUEUE and CANCEL only come back for outgoing sessions and REJECT only for incoming ones.
     */
    public static enum Command {
        ESTABLISH,
        QUEUE,
        CANCEL,
        REJECT
    }

    private static final String TAG = TransferModule.TAG;

    /**
     * queue for sessions waiting to be established, ordered by creation time
     */
    protected final PriorityQueue<BusinessSession> mQueuedSessions = new PriorityQueue<BusinessSession>(10, new Comparator<BusinessSession>() {
        // Compares explicitly instead of subtracting, so large creation times cannot overflow the
        // int result; e.g. t1=5, t2=9 gives -1 and the older session is polled first, while equal
        // times leave their order to the PriorityQueue.
        @Override
        public int compare(BusinessSession s1, BusinessSession s2) {
            long t1 = s1.getCreationTime();
            long t2 = s2.getCreationTime();
            return (t1 > t2) ? 1 : (t1 < t2) ? -1 : 0;
        }
    });

    /**
     * map with all ongoing sessions by id
     */
    protected final HashMap<Long, BusinessSession> mOngoingSessions = new HashMap<>();
    /**
     * Rebuilds a business session from a stored record; only getFromDbOrThrow uses it.
     */
    protected final ISessionAssembler<BusinessSession, StoreSession, EngineSession> mFactory;
    protected IStore<StoreSession> mDBase;
    /**
     * Supplies the per-session task chain on which asynchronous store updates for one session run
     * one after another.
     */
    protected ITaskManager<BusinessSession> mOnlineTaskExecutor;


    /**
     * All three collaborators are required; a null throws NullPointerException here rather than on
     * first use.
     */
    public SessionManager(ISessionAssembler<BusinessSession, StoreSession, EngineSession> factory,
                          IStore<StoreSession> store,
                          ITaskManager<BusinessSession> executor) {
        mFactory = checkNotNull(factory);
        mDBase = checkNotNull(store);
        mOnlineTaskExecutor = checkNotNull(executor);
    }

    public void cleanUp() {
    }

    /**
     * Null throws NullPointerException, an id of -1 or an id already ongoing throws
     * IllegalArgumentException, and an invalid session throws InvalidSessionException; only then
     * is it stored under its id. The queue is not touched, so a queued session added here stays in
     * both collections until removed from the queue.
     */
    public void add(BusinessSession session) throws InvalidSessionException, IllegalArgumentException {
        checkNotNull(session);

        Log.d(TAG, "add session " + session.getId() + " manager " + this);
        checkArgument(session.getId() != -1);

        checkArgument(!mOngoingSessions.containsKey(session.getId()));

        if (!session.isValid()) {
            throw new InvalidSessionException("tried to add invalid session " + session.getPrintOut());
        }
        mOngoingSessions.put(session.getId(), session);
    }

    /**
     * Nothing is added or queued here; with a similar session ongoing, the session's features pick
     * the command in getCommandForSimilarOutgoing.
     */
    public Command proposeActionForOutgoing(BusinessSession session) {
        Log.d(TAG, "proposeActionForOutgoing " + session.getId());
        if (isBusyWithSimilarSession(session)) {
            return getCommandForSimilarOutgoing(session);
        } else {
            return Command.ESTABLISH;
        }
    }

    /**
     * With a similar session ongoing, the answer is ESTABLISH only when MultiInvites is applied,
     * otherwise REJECT.
     */
    public Command proposeActionForIncoming(BusinessSession session) {
        Log.d(TAG, "proposeActionForIncoming " + session.getId());
        if (isBusyWithSimilarSession(session)) {
            return getCommandForSimilarIncoming(session);
        } else {
            return Command.ESTABLISH;
        }
    }

    /**
     * Duplicates are detected with the queue's equals-based contains; the session takes its place
     * by creation time, not by insertion order.
     */
    public void queue(BusinessSession session) {
        checkNotNull(session);
        checkArgument(!mQueuedSessions.contains(session));
        checkArgument(session.getId() != -1);

        mQueuedSessions.add(session);
    }


    /**
     * The isOngoing check and search each scan the ongoing sessions comparing engine handles with
     * equals; the match is then removed from the map by its id.
     */
    public BusinessSession removeOngoing(EngineSession handle) throws TransferNotFoundException {
        checkNotNull(handle);

        if (!isOngoing(handle)) {
            throw new TransferNotFoundException(" for handle " + handle);
        }

        ISession<StoreSession, EngineSession> session = search(handle);
        checkNotNull(session);

        Log.d(TAG, "removing session with id " + session.getId());
        return mOngoingSessions.remove(session.getId());
    }

    /**
     * Presence is tested by session equality over the map values, while removal goes by getId; the
     * argument is returned, not the stored object.
     */
    public BusinessSession removeOngoing(BusinessSession handle) throws TransferNotFoundException {
        checkNotNull(handle);

        if (!isOngoing(handle)) {
            throw new TransferNotFoundException(" for handle " + handle);
        }

        Log.d(TAG, "removing session with id " + mOngoingSessions.remove(handle.getId()));
        return handle;
    }


    /**
     * Removes the first queued session in iterator order whose engine handle equals the given one;
     * PriorityQueue iteration does not follow creation time, so with duplicate handles which one
     * goes is not defined.
     */
    @SuppressWarnings("unused")
    public BusinessSession removeQueued(EngineSession handle) throws TransferNotFoundException {
        checkArgument(handle != null);

        Iterator<BusinessSession> i = mQueuedSessions.iterator();
        while (i.hasNext()) {
            BusinessSession result = i.next();
            if (handle.equals(result.getEngineHandle())) {
                i.remove();
                return result;
            }
        }
        throw new TransferNotFoundException("for session with " + handle);
    }

    /**
     * Membership is checked first so that the peek below finds the equal element before remove
     * drops it.
     */
    public BusinessSession removeQueued(BusinessSession handle) throws TransferNotFoundException {
        checkArgument(handle != null);

        if (!mQueuedSessions.contains(handle)) {
            throw new TransferNotFoundException(" for id " + handle.getId());
        }
        BusinessSession session = peekQueuedSession(handle);
        mQueuedSessions.remove(handle);
        return session;
    }

    /**
     * Ongoing sessions win over queued ones, so a handle present in both is removed from the map
     * only and the queued entry remains.
     */
    public BusinessSession removeOrThrow(EngineSession handle) throws TransferNotFoundException {
        checkArgument(handle != null);
        ISession session;
        if (isOngoing(handle)) {
            session = removeOngoing(handle);
        } else if (isQueued(handle)) {
            session = removeQueued(handle);
        } else {
            throw new TransferNotFoundException("for session with " + handle);
        }
        return (BusinessSession) session;
    }


    /**
     * Same precedence as the handle version, but matched on session equality; an unknown session
     * throws with its id in the message.
     */
    public BusinessSession removeOrThrow(BusinessSession handle) throws TransferNotFoundException {
        checkArgument(handle != null);
        ISession session;
        if (isOngoing(handle)) {
            session = removeOngoing(handle);
        } else if (isQueued(handle)) {
            session = removeQueued(handle);
        } else {
            throw new TransferNotFoundException(" for session id " + handle.getId());
        }
        return (BusinessSession) session;
    }


    /**
     * Returns without removing anything; ongoing wins over queued, and an unknown handle throws
     * TransferNotFoundException.
     */
    public BusinessSession getOrThrow(EngineSession handle) throws TransferNotFoundException {
        checkArgument(handle != null);
        ISession ongoingSession;
        if (isOngoing(handle)) {
            ongoingSession = getOngoingSession(handle);
        } else if (isQueued(handle)) {
            ongoingSession = peekQueuedSession(handle);
        } else {
            throw new TransferNotFoundException("for session with " + handle);
        }
        return (BusinessSession) ongoingSession;
    }

    /**
     * The map is checked by key, while the queue is scanned twice, once by isQueued and once by
     * peekQueuedSession.
     */
    public BusinessSession getOrThrow(Long id) throws TransferNotFoundException {
        checkArgument(id != -1);
        ISession session;
        if (mOngoingSessions.containsKey(id)) {
            session = mOngoingSessions.get(id);
        } else if (isQueued(id)) {
            session = peekQueuedSession(id.longValue());
        } else {
            throw new TransferNotFoundException(" for session id " + id);
        }
        return (BusinessSession) session;
    }

    /**
     * Reads the record straight from the store and rebuilds a new business session through the
     * factory, bypassing both in-memory collections, so the result is not the tracked object for
     * that id; a PersistenceException becomes TransferNotFoundException.
     */
    public BusinessSession getFromDbOrThrow(long id) throws TransferNotFoundException {
        checkArgument(id != -1);
        ISession session = null;
        try {
            session = mFactory.assemble(mDBase.getSession(id));
        } catch (PersistenceException e) {
            e.printStackTrace();
            throw new TransferNotFoundException("for id " + id);

        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new TransferNotFoundException("for id " + id);
        }
        return (BusinessSession) session;
    }

    /**
     * Throws instead of returning null, so callers need no null check.
     */
    public BusinessSession getOngoingSession(EngineSession handle)
            throws TransferNotFoundException {
        checkNotNull(handle);

        BusinessSession bussSess = search(handle);
        if (bussSess == null) {
            throw new TransferNotFoundException("for handle " + handle);
        }
        return bussSess;
    }

    /**
     * Removes and returns the oldest queued session, or null when the queue is empty; hasInQueue
     * tells which case applies beforehand.
     */
    public BusinessSession getNextFromQueueu() {
        return mQueuedSessions.poll();
    }

    public boolean hasInQueue() {
        return !mQueuedSessions.isEmpty();
    }


    /**
     * Collects content paths of ongoing sessions that are not outgoing and whose state is not
     * PENDING; an outgoing session never contributes, whatever its state.
     */
    public Collection<String> getPendingInvitesTransferPaths() {
        Collection<String> paths = new ArrayList<String>();
        for (BusinessSession transfer : mOngoingSessions.values()) {
            if (!transfer.getDirection().equals(IChatItem.Direction.OUTGOING)
                    && !transfer.getState().isEqual(ISession.TransferState.PENDING)) {
                paths.add(transfer.getContentPath());
            }
        }
        return paths;
    }

    /**
     * Reason is set before state, and both are written synchronously on the caller's thread; a
     * store failure is only logged and the in-memory change stays.
     */
    public void updateState(BusinessSession session,
                            ISession.ITransferState state,
                            ISession.ICancelReason reason) {
        session.setReason(reason);
        session.setState(state);
        preserveUpdate(session);
    }

    /**
     * The reason is set here at once, the state inside updateStoreAsync, and the write runs later
     * on the session's task chain, with feedback receiving the outcome.
     */
    public void updateStateAndReasonAsync(BusinessSession session,
                                          ISession.ITransferState newState,
                                          ISession.ICancelReason reason,
                                          Task.IAsyncTaskCallback<StoreSession, BusinessSession> feedback) {
        session.setReason(reason);
        updateStoreAsync(session, newState, feedback);
    }

    /**
     * Failures are logged and swallowed, so callers cannot tell whether the write reached the
     * store.
     */
    public void preserveUpdate(ISession<StoreSession, EngineSession> session) {
        checkArgument(session != null);
        try {
            mDBase.update(session.getStoreHandle());
        } catch (PersistenceException e) {
            e.printStackTrace();
            Log.w(TAG, "preserveUpdate failed for session id " + session.getId());
        }
    }


    /**
     * The state changes in memory immediately; the UpdateSession task waits behind earlier tasks
     * of the same session, and getTaskChainFor creates the chain on first use.
     */
    public void updateStoreAsync(BusinessSession session,
                                 ISession.ITransferState newState,
                                 Task.IAsyncTaskCallback<StoreSession, BusinessSession> feedback) {
        session.setState(newState);
        mOnlineTaskExecutor.getTaskChainFor(session).execute(new UpdateSession<>(session, mDBase, feedback));
    }

    /**
     * Linear scan of ongoing sessions by engine handle equality; a null handle throws from search.
     */
    public boolean isOngoing(EngineSession handle) {
        return search(handle) != null;
    }

    /**
     * Matches by session equality over all map values, a linear scan.
     */
    public boolean isOngoing(BusinessSession handle) {
        checkArgument(handle != null);
        return mOngoingSessions.containsValue(handle);
    }

    /**
     * Constant-time key lookup on the ongoing map.
     */
    public boolean isOngoing(Long id) {
        return mOngoingSessions.containsKey(id);
    }


    public boolean isQueued(BusinessSession session) {
        checkNotNull(session);
        return mQueuedSessions.contains(session);
    }

    /**
     * Linear scan of the queue by engine handle equality.
     */
    public boolean isQueued(EngineSession handle) {
        checkNotNull(handle);
        for (ISession<StoreSession, EngineSession> session : mQueuedSessions) {
            if (handle.equals(session.getEngineHandle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with the session id's equals, so a null id matches nothing.
     */
    public boolean isQueued(Long id) {
        for (ISession<StoreSession, EngineSession> session : mQueuedSessions) {
            if (session.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the id is in either collection; ongoing is checked first by key.
     */
    public boolean isActive(Long id) {
        return isOngoing(id) || isQueued(id);
    }

    /**
     * Equality-based; a null session throws from isOngoing.
     */
    public boolean exists(BusinessSession session) {
        return this.isOngoing(session) || this.isQueued(session);
    }


    /**
     * Returns the map's live values view, so later add or remove calls show through and removing
     * from it removes from the map.
     */
    public Collection<BusinessSession> getAllOngoingSessions() {
        return mOngoingSessions.values();
    }

    /**
     * A new list: ongoing sessions first, then queued ones in iterator order, which is not
     * creation order.
     */
    public Collection<BusinessSession> getAllActiveSessions() {
        Collection<BusinessSession> list = new ArrayList<>();
        list.addAll(mOngoingSessions.values());
        list.addAll(mQueuedSessions);
        return list;
    }

    /**
     * Returns the live queue itself; iterating it does not follow creation order, only poll does.
     */
    public Collection<BusinessSession> getAllQueuedSessions() {
        return mQueuedSessions;
    }

    public Collection<BusinessSession> getSessionsWithContact(URI contact) {
        return searchForSessionsWith(contact);
    }

    /**
     * Similar means the same type, compared by reference, and an equal direction; queued sessions
     * are not considered, so only ongoing ones can block a new session.
     */
    public boolean isBusyWithSimilarSession(BusinessSession session) {
        checkNotNull(session);

        for (BusinessSession s : mOngoingSessions.values()) {
            if (session.getType() == s.getType() &&
                    session.getDirection().equals(s.getDirection())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first ongoing session whose engine handle equals the given one, or null; map
     * iteration order is unspecified.
     */
    private BusinessSession search(EngineSession handle) {
        checkNotNull(handle);
        for (ISession<StoreSession, EngineSession> session : mOngoingSessions.values()) {
            if (handle.equals(session.getEngineHandle())) {
                return (BusinessSession) session;
            }
        }
        return null;
    }

    /**
     * Ongoing matches come first, then queued ones; a session held in both collections appears
     * twice.
     */
    private Collection<BusinessSession> searchForSessionsWith(URI contact) {
        checkNotNull(contact);
        ArrayList<BusinessSession> list = new ArrayList<>();

        for (ISession<StoreSession, EngineSession> s : mOngoingSessions.values()) {
            if (s.getContactUri().equals(contact)) {
                list.add((BusinessSession) s);
            }
        }

        for (ISession<StoreSession, EngineSession> s : mQueuedSessions) {
            if (s.getContactUri().equals(contact)) {
                list.add((BusinessSession) s);
            }
        }

        return list;
    }

    /**
     * Linear scan of the queue by engine handle equality, logging a warning when nothing matches;
     * callers check isQueued first so the match is found.
     */
    @SuppressWarnings("unused")
    private BusinessSession peekQueuedSession(EngineSession handle) {
        checkArgument(handle != null);

        BusinessSession result = null;
        for (Iterator<BusinessSession> i = mQueuedSessions.iterator(); i.hasNext(); ) {
            result = i.next();
            if (handle.equals(result.getEngineHandle())) {
                return result;
            }
        }
        Log.w(TAG, "[SessionHandler] no queued session for " + handle);
        return result;
    }

    /**
     * Scans for a queued session equal to the argument, logging a warning when none matches;
     * removeQueued checks membership first.
     */
    private BusinessSession peekQueuedSession(BusinessSession handle) {
        checkArgument(handle != null);

        BusinessSession result = null;
        for (Iterator<BusinessSession> i = mQueuedSessions.iterator(); i.hasNext(); ) {
            result = i.next();
            if (handle.equals(result)) {
                return result;
            }
        }
        Log.w(TAG, "[SessionHandler] no queued session for " + handle);
        return result;
    }

    /**
     * Scans for a queued session with the given id, logging a warning when none matches;
     * getOrThrow checks isQueued first.
     */
    private BusinessSession peekQueuedSession(long handle) {
        checkArgument(handle != -1);

        BusinessSession result = null;
        for (Iterator<BusinessSession> i = mQueuedSessions.iterator(); i.hasNext(); ) {
            result = i.next();
            if (result.getId() == handle) {
                return result;
            }
        }
        Log.w(TAG, "[SessionHandler] no queued session for " + handle);
        return result;
    }


    /**
     * Default is CANCEL; MultiOutTransfers takes precedence over QueueableTransfer, so a session
     * with both features gets ESTABLISH and one with only QueueableTransfer gets QUEUE.
     */
    private Command getCommandForSimilarOutgoing(BusinessSession session) {
        Log.d(TAG, "getStrategyForSimilarOugoing " + session.getId());
        Command command = Command.CANCEL;
        if (session.isApplied(IFeature.MultiOutTransfers.class)) {
            command = Command.ESTABLISH;
        } else if (session.isApplied(IFeature.QueueableTransfer.class)) {
            command = Command.QUEUE;
        }
        Log.d(TAG, String.format("chose %s for %d ", command, session.getId()));
        return command;
    }

    /**
     * Incoming sessions are never queued; without MultiInvites a similar ongoing session means
     * REJECT.
     */
    private Command getCommandForSimilarIncoming(BusinessSession session) {
        return session.isApplied(IFeature.MultiInvites.class) ? Command.ESTABLISH : Command.REJECT;
    }
}
