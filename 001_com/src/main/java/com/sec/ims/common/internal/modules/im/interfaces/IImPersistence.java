/*
 * Declares the storage layer for IM sessions, messages and participants. Queries find records by
 * chat id, contribution id, IMDN id, numeric id or sets of URI strings, often paged with boxed
 * Long offset and length, and matching count methods return long. Writers insert, update and
 * delete all three kinds of record, and factory methods build message and participant objects.
 * Every method except the factories throws PersistenceException, so callers must handle a failing
 * store on any call.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;

import java.net.URI;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

public interface IImPersistence {
    void deleteEmptySessions()  throws PersistenceException;

    /**
     * Marked CheckForNull, so callers must test the result before use.
     */
    @CheckForNull
    ISession getSessionByContributionId(String contributionId) throws PersistenceException;

    List<? extends ISession> getSessionsInMiddleState() throws PersistenceException;

    List<ISession> getSessionsWithEmptyChatId() throws PersistenceException;

    /**
     * Takes the same showGroup flag as getChatsCount, so a count and a page taken with the same
     * flag describe the same set.
     */
    List<? extends ISession> getChatsList(boolean showGroup, Long offset, Long limit) throws PersistenceException;

    long getChatsCount(boolean showGroup)  throws PersistenceException;

    /**
     * Chat-level queries take a chat id, while the session-level queries further down take an
     * ISession. Both kinds page with offset and length.
     */
    List<? extends IMessage> getChatMessages(String chatId, Long offset, Long length) throws PersistenceException;

    List<? extends IMessage> getChatUnreadMessages(String chatId, Long offset, Long length)  throws PersistenceException;

    long getChatUnreadMessagesCount(String chatId) throws PersistenceException;

    long getAllUnreadMessagesCount() throws PersistenceException;

    long getChatMessagesCount(String chatId) throws PersistenceException;

    List<? extends IParticipant> getChatParticipants(String chatId) throws PersistenceException;

    void setChatIdForSessionMessages(ISession session, String chatId)
            throws PersistenceException;

    /**
     * The status change is restricted by participant URIs, direction and a source status, and the
     * call returns a set of sessions.
     */
    Set<ISession> setSingleChatMessagesStatus(Set<URI> participantUri, IChatItem.Direction direction,
                 IMessageData.Status onlyForStatuses, IMessageData.Status toStatus) throws PersistenceException;

    /**
     * This is the only method here that also declares PersisterUnavailableException, so deleting a
     * chat has a second failure path besides PersistenceException.
     */
    void deleteChat(IChat chat) throws PersistenceException, PersisterUnavailableException;

    @CheckForNull
    ISession getSessionByChatId(String chatId) throws PersistenceException;

    /**
     * Filters by a set of ISessionData.Type values, so one chat id can return several sessions,
     * for example one SINGLE and one SINGLE_SF.
     */
    List<ISession> getSessionsByChatId(String chatId, Set<ISessionData.Type> type)
            throws PersistenceException;

    List<? extends ISession> getAllSessions() throws PersistenceException;

    long getSessionParticipantsCount(ISession sessionData) throws PersistenceException;

    List<? extends ISession> getPausedSessions() throws PersistenceException;

    void deleteSession(ISession session) throws PersistenceException;

    void deleteAllSessions() throws PersistenceException;

    void deleteAllMessages(String chatId) throws PersistenceException;


    /**
     * There are two insertSession overloads. This one builds and returns a session from chat id,
     * type and subject, while the other stores an ISession the caller already holds.
     */
    ISession insertSession(String chatId, ISessionData.Type type, String subject) throws PersistenceException;

    /**
     * Marked CheckForNull, so an unknown IMDN id must be expected to yield null.
     */
    @CheckForNull
    IMessage getMessageByImdn(String imdnMessageId) throws PersistenceException;

    void insertSession(ISession session) throws PersistenceException;

    @CheckForNull
    ISession getSessionById(long sessionId) throws PersistenceException;

    List<? extends ISession> getSessions(Long offset, Long length)  throws PersistenceException;

    long getSessionsCount()  throws PersistenceException;

    long getSessionUnreadMessagesCount(ISession sessionData) throws PersistenceException;

    List<? extends IParticipant> getSessionParticipants(ISession session) throws PersistenceException;

    void deleteAllMessages(ISession session) throws PersistenceException;

    List<? extends IMessage> getPendingMessages() throws PersistenceException;

    long getSessionMessagesCount(ISession session) throws PersistenceException;

    List<? extends IMessage> getSessionMessagesToSend(ISession session)  throws PersistenceException;

    List<? extends IMessage> getSessionUnreadMessages(ISession messageData, Long offset, Long length) throws PersistenceException;

    void insertSessionMessage(ISession sessionData, IMessage message) throws PersistenceException;

    void insertSessionParticipants(ISession session, Set<IParticipant> recipients) throws PersistenceException;

    void insertSessionParticipant(ISession session, IParticipant recipient) throws PersistenceException;

    long getSessionPendingMessagesCount(ISession sessionData)  throws PersistenceException;

    void updateSession(ISession sessionData) throws PersistenceException;

    void updateMessage(IMessage messageData) throws PersistenceException;

    /**
     * These overloads key on a set of URI strings instead of a chat id, with the same offset and
     * length paging.
     */
    List<? extends IMessage> getChatUnreadMessages(Set<String> uris, Long offset, Long length)throws PersistenceException;

    List<? extends IMessage> getChatMessages(Set<String> uris, Long offset,  Long length) throws PersistenceException;

    void deleteParticipant(IParticipant recipient) throws PersistenceException;

    void deleteParticipants(Set<IParticipant> participantData) throws PersistenceException;

    void updateParticipants(Set<IParticipant> participantData)   throws PersistenceException;

    void updateParticipant(IParticipant participantData) throws PersistenceException;

    void deleteMessage(IMessage messageData) throws PersistenceException;

    /**
     * Unlike the other single-record lookups, this carries no CheckForNull annotation.
     */
    IMessage getMessageById(Long messageId) throws PersistenceException;

    /**
     * These two lists pair with the delivered and displayed notification senders on
     * IActiveSession.
     */
    List<? extends IMessage> getMessagesToSendDeliveryNotification() throws PersistenceException;

    List<? extends IMessage> getMessagesToSendDisplayNotification() throws PersistenceException;

    /**
     * The factories declare no PersistenceException, unlike every other method here.
     */
    IMessage createMessage();

    IParticipant createParticipant(URI uri);

    IParticipant createParticipant();

}
