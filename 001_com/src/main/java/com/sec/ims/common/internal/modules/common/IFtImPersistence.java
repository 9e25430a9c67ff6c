package com.sec.ims.common.internal.modules.common;

import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Interface for instant messaging and file transfer persistence
 *
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IFtImPersistence extends IFtPersistence
{

    /**
     * Returns sessions list
     *
     * @param from
     *            lowest session index in list sessions sorted by start
     *            timestamp
     * @param count
     *            number of sessions to get, <code>null</code> for no limit
     * @return sessions list
     * @throws PersistenceException
     */
    List<? extends ISessionData> getSessions(Long from, Long count) throws PersistenceException;

    /**
     * Returns sessions count
     *
     * @return sessions count
     * @throws PersistenceException
     */
    long getSessionsCount() throws PersistenceException;

    /**
     * Returns all sessions
     *
     * @return all sessions
     * @throws PersistenceException
     */
    List<? extends ISessionData> getAllSessions() throws PersistenceException;

    /**
     * Returns sessions list by session chat Id( there can be more than 1
     * session with same chat ID ). Do not return Incoming sessions
     *
     * @param chatId
     * @param types
     *            If types is null, treat it as "any".
     * @return sessions with that session chat Id
     * @throws PersistenceException
     */
    List<? extends ISessionData> getSessionsByChatId(String chatId, Set<ISessionData.Type> types) throws PersistenceException;

    /**
     * Returns session with given ID
     *
     * @param id
     *            ID
     * @return session with given ID
     * @throws PersistenceException
     */
    @CheckForNull
    ISessionData getSessionById(long id) throws PersistenceException;

    /**
     * Returns session with given contribution ID
     *
     * @param contributionId
     *            the contribution ID
     * @return the session or <code>null</code>
     * @throws PersistenceException
     */
    @CheckForNull
    ISessionData getSessionByContributionId(String contributionId) throws PersistenceException;

    /**
     * Returns the latest session with given chat ID
     *
     * @param chatId
     *            the chat ID
     * @return the session or <code>null</code>
     * @throws PersistenceException
     */
    @CheckForNull
    ISessionData getSessionByChatId(String chatId) throws PersistenceException;

    /**
     * Returns messages count in session
     *
     * @param session
     *            session
     * @return messages count
     * @throws PersistenceException
     */
    long getSessionMessagesCount(ISessionData session) throws PersistenceException;

    /**
     * Returns session participants list
     *
     * @param session
     *            session
     * @return session participants list
     * @throws PersistenceException
     */
    List<? extends IParticipantData> getSessionParticipants(ISessionData session) throws PersistenceException;

    /**
     * Returns session participants count
     *
     * @param session
     *            session
     * @return session participants count
     * @throws PersistenceException
     */
    long getSessionParticipantsCount(ISessionData session) throws PersistenceException;

    /**
     * Returns pending messages count in session
     *
     * @param session
     *            session
     * @return pending messages count
     * @throws PersistenceException
     */
    long getSessionPendingMessagesCount(ISessionData session) throws PersistenceException;

    /**
     * Returns unread messages count in session
     *
     * @param session
     *            session
     * @return unread messages count
     * @throws PersistenceException
     */
    long getSessionUnreadMessagesCount(ISessionData session) throws PersistenceException;

    /**
     * Returns messages of the session that need to be send
     *
     * @param session
     *            session
     * @return messages that need to be send
     * @throws PersistenceException
     */
    List<? extends IMessageData> getSessionMessagesToSend(ISessionData session) throws PersistenceException;

    /**
     * Returns unread messages list in session
     *
     * @param session
     *            session
     * @param from
     *            lowest message index in list of messages sorted by message ID,
     *            extremes included
     * @param count
     *            messages to be returned count, <code>null</code> for no limit
     * @return messages list
     * @throws PersistenceException
     */
    List<? extends IMessageData> getSessionUnreadMessages(ISessionData session, Long from, Long count) throws PersistenceException;

    /**
     * Creates and returns a instant messaging participant object
     *
     * @return instant messaging participant object
     * @throws PersistenceException
     */
    IParticipantData createParticipant() throws PersistenceException;

    /**
     * Creates and returns a instant messaging participant object with given
     * URI
     *
     * @param uri
     *            participant URI
     * @return instant messaging participant object
     * @throws PersistenceException
     */
    IParticipantData createParticipant(URI uri) throws PersistenceException;

    /**
     * Inserts a participant into session participants list
     *
     * @param session
     *            session
     * @param participant
     *            participant
     * @throws PersistenceException
     */
    void insertSessionParticipant(ISessionData session, IParticipantData participant) throws PersistenceException;

    /**
     * Inserts a participant set into session participants list
     *
     * @param session
     *            session
     * @param participants
     * @throws PersistenceException
     */
    void insertSessionParticipants(ISessionData session, Set<IParticipantData> participants) throws PersistenceException;

    /**
     * Updates the object in persistent storage
     *
     * @param participant
     *            participant object
     * @throws PersistenceException
     */
    void updateParticipant(IParticipantData participant) throws PersistenceException;

    /**
     * Updates the objects in persistent storage
     *
     * @param participants participants object
     * @throws PersistenceException
     */
    void updateParticipants(Set<IParticipantData> participants) throws PersistenceException;

    /**
     * Deletes the object from persistent storage
     *
     * @param participant
     *            participant object
     * @throws PersistenceException
     */
    void deleteParticipant(IParticipantData participant) throws PersistenceException;

    /**
     * Deletes the object from persistent storage
     *
     * @param participants  participants object
     * @throws PersistenceException
     */
    void deleteParticipants(Set<IParticipantData> participants) throws PersistenceException;

    /**
     * Creates and returns a message object
     *
     * @return message object
     * @throws PersistenceException
     *             DB problem
     */
    IMessageData createMessage() throws PersistenceException, PersisterUnavailableException;

    /**
     * Returns pending messages list
     *
     * @return pending messages list
     * @throws PersistenceException
     */
    List<? extends IMessageData> getPendingMessages() throws PersistenceException;

    /**
     * Inserts a message into session messages list
     *
     * @param session
     *            session
     * @param message
     *            message
     * @throws PersistenceException
     */
    void insertSessionMessage(ISessionData session, IMessageData message) throws PersistenceException;

    /**
     * Updates the object in persistent storage
     *
     * @param message
     *            message object
     * @throws PersistenceException
     */
    void updateMessage(IMessageData message) throws PersistenceException;

    /**
     * Deletes the object from persistent storage
     *
     * @param message
     *            message object
     * @throws PersistenceException
     */
    void deleteMessage(IMessageData message) throws PersistenceException;

    /**
     * Deletes all empty sessions.
     */
    void deleteEmptySessions() throws PersistenceException;

    /**
     * Returns the first found message with given object ID
     *
     * @param id
     *            message object ID
     * @return message with given object ID
     * @throws PersistenceException
     */
    @CheckForNull
    IMessageData getMessageById(Long id) throws PersistenceException;

    /**
     * Returns the first message found with given IMDN ID
     *
     * @param id
     *            message IMDN ID
     * @return the message
     * @throws PersistenceException
     */
    @CheckForNull
    IMessageData getMessageByImdn(String id) throws PersistenceException;

    /**
     * Sets a new status to single chat messages with given remote URIs,
     * direction and status
     *
     * @param remoteUris
     * @param msgDirectionStatus
     *            messages incoming/outgoing
     * @param messageStatus
     *            current messages status
     * @param messageNewStatus
     *            new messages status
     * @return sessions
     * @throws PersistenceException
     */
    Set<ISessionData> setSingleChatMessagesStatus(Set<URI> remoteUris, IChatItem.Direction msgDirectionStatus, IMessageData.Status messageStatus,
            IMessageData.Status messageNewStatus) throws PersistenceException;

    /**
     * Creates a new session
     *
     * @param chatId
     *            session Id
     * @param type
     *            session ChatType
     * @param conId
     *            session contribution Id
     * @return the inserted session
     * @throws PersistenceException
     */
    ISessionData insertSession(String chatId, ISessionData.Type type, String conId) throws PersistenceException;

    /**
     * Inserts an already created session into DB. The session must have not set
     * the ID field.
     *
     * @param session
     *            the session
     * @throws PersistenceException
     */
    void insertSession(ISessionData session) throws PersistenceException;

    /**
     * Deletes a session
     *
     * @param session
     *            session object
     * @throws PersistenceException
     */
    void deleteSession(ISessionData session) throws PersistenceException;

    /**
     * Updates the object in persistent storage
     *
     * @param session
     *            session object
     * @throws PersistenceException
     */
    void updateSession(ISessionData session) throws PersistenceException;

    /**
     * Returns one to one sessions count
     * @param excludeFt
     *            if <code>true</code> file transfer chat sessions won't be
     *            considered
     *
     * @return one to one sessions count
     */
    long getChatsCount(boolean excludeFt) throws PersistenceException;

    /**
     * Returns one to one sessions list paginizated
     * @param excludeFt
     *            if <code>true</code> file transfer chat sessions won't be
     *            considered
     * @param from
     *            lowest session index, extremes included, null for no limit on
     *            offset
     * @param count
     *            max number of sessions to be returned, null for no limit on
     *            number of sessions
     *
     * @return one to one sessions list paginizated
     */
    List<? extends ISessionData> getChatsList(boolean excludeFt, Long from, Long count) throws PersistenceException;

    /**
     * Returns chat messages which belongs to given chat ID
     *
     * @param chatId
     * @param num
     *            the newest messages count
     * @param offset
     *            messages offset from the newest
     *
     * @return chat messages
     */
    List<? extends IMessageData> getChatMessages(String chatId, Long num, Long offset) throws PersistenceException;

    /**
     * Returns chat messages which belongs to given chat IDs
     *
     * @param chatIds
     * @param num
     *            the newest messages count
     * @param offset
     *            messages offset from the newest
     *
     * @return chat messages
     */
    List<? extends IMessageData> getChatMessages(Set<String> chatIds, Long num, Long offset) throws PersistenceException;

    /**
     * Returns messages count in chat
     *
     * @param chatId
     * @return messages count
     */
    long getChatMessagesCount(String chatId) throws PersistenceException;

    /**
     * Returns unread chat messages which belongs to given chat ID
     *
     * @param chatId
     * @param num
     *            the newest messages count
     * @param offset
     *            messages offset from the newest
     *
     * @return unread chat messages
     */
    List<? extends IMessageData> getChatUnreadMessages(String chatId, Long num, Long offset) throws PersistenceException;

    /**
     * Returns unread chat messages which belongs to given chat IDs
     *
     * @param chatIds
     * @param num
     *            the newest messages count
     * @param offset
     *            messages offset from the newest
     *
     * @return unread chat messages
     */
    List<? extends IMessageData> getChatUnreadMessages(Set<String> chatIds, Long num, Long offset) throws PersistenceException;

    /**
     * Returns unread messages in chat count
     *
     * @param chatId
     * @return unread messages in chat count
     */
    long getChatUnreadMessagesCount(String chatId) throws PersistenceException;

    /**
     * Returns participants who belongs to given chatId
     *
     * @param chatId
     * @return particpants list
     */
    List<? extends IParticipantData> getChatParticipants(String chatId) throws PersistenceException;

    /**
     * Sets the chat ID for the messages of the session
     *
     * @param session
     * @param chatId
     */
    void setChatIdForSessionMessages(ISessionData session, String chatId) throws PersistenceException;

    /**
     * Returns messages that need to send NOTIFY with display report
     *
     * @return messages list
     */
    List<? extends IMessageData> getMessagesToSendDisplayNotification() throws PersistenceException;

    /**
     * Returns messages that need to send NOTIFY with delivery report
     *
     * @return messages list
     */
    List<? extends IMessageData> getMessagesToSendDeliveryNotification() throws PersistenceException;

    /**
     * Returns sessions in middle state
     *
     * @return list of sessions
     */
    List<? extends ISessionData> getSessionsInMiddleState() throws PersistenceException;

    /**
     * Returns sessions with empty chat ID
     *
     * @return list of sessions
     */
    List<? extends ISessionData> getSessionsWithEmptyChatId() throws PersistenceException;

    /**
     * Returns sessions that are in paused state
     *
     * @return list of paused sessions
     */
    List<? extends ISessionData> getPausedSessions() throws PersistenceException;

    /**
     * Return total count of unread messages
     *
     * @return total count of unread messages
     * @throws PersistenceException
     */
    long getAllUnreadMessagesCount() throws PersistenceException;

    /**
     * Deletes all complete messages that belong to chat with chatId
     *
     * @param chatId
     * @throws PersistenceException
     */
    void deleteAllMessages(String chatId) throws PersistenceException;


    /**
     * Deletes all complete messages that belong to a session
     *
     * @param session
     * @throws PersistenceException
     */
    void deleteAllMessages(ISessionData session) throws PersistenceException;

    /**
     * Deletes all sessions, participants, messages and message IMDNs.
     *
     * @throws PersistenceException
     */
    void deleteAllSessions() throws PersistenceException;

    /**
     * Deletes all sessions, participants, messages and message IMDNs that
     * belong to single chat with chatId.
     *
     * @throws PersistenceException
     */
    void deleteChat(String chatId) throws PersistenceException;

}
