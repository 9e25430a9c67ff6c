/*
 * Wraps another IImPersistence and forwards every call to it, adding change notifications on top.
 * Reads and factory calls pass straight through. Each mutating call first runs on the wrapped
 * persister, then converts the affected session, message or participant with the translator, and
 * posts the matching event to the event bus through the business executor. If the wrapped call
 * throws PersistenceException, the exception propagates and no event is posted. Translation runs
 * on the caller's thread; only the bus post is handed to the executor.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImEvent;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.im.annotations.AFtImPersister;
import com.sec.ims.common.internal.modules.im.business.events.data.ImAllChatMessagesDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImAllChatsDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatInsertedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatMessageDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatMessageInsertedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatMessageUpdatedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatParticipantDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatParticipantInsertedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatParticipantUpdatedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatUnblockedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatUpdatedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Class defines decorator object
 * that decorates usual persister with posting event to EventBus
 */
public class ImPersisterPostingEvents implements IImPersistence {
    private final IImPersistence mPersister;
    /**
     * Used only inside the Runnable built by postEvent, so events reach the bus on whatever thread
     * executeInBusinessThread runs them on.
     */
    private final IEventBus mEventBus;
    /**
     * Converts internal ISession, IMessage and IParticipant objects into the external IChat, chat
     * message and chat participant types that the events carry.
     */
    private final IImItemTranslator mTranslator;
    /**
     * Runs the event posts handed over by postEvent.
     */
    private final IBusinessExecutor mExecutor;

    @Inject
    public ImPersisterPostingEvents(@AFtImPersister IImPersistence persister, IEventBus eventBus,
                                    IImItemTranslator translator, IBusinessExecutor executor) {
        // Each checkNotNull throws NullPointerException here, so a missing binding fails when the
        // object is built rather than on the first persistence call.
        mPersister = Preconditions.checkNotNull(persister);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mTranslator = Preconditions.checkNotNull(translator);
        mExecutor = Preconditions.checkNotNull(executor);
    }

    /**
     * Factory methods post nothing, because creating an object does not store it; the event comes
     * later from the insert call.
     */
    @Override
    public IMessage createMessage() {
        return mPersister.createMessage();
    }

    @Override
    public IParticipant createParticipant() {
        return mPersister.createParticipant();
    }

    @Override
    public IParticipant createParticipant(URI participantUri) {
        return mPersister.createParticipant(participantUri);
    }

    @Override
    public void deleteAllMessages(ISession session) throws PersistenceException {
        // The chat is translated before the delete, while the session still describes it; if
        // translation throws, nothing is deleted.
        IChat chat = mTranslator.translateToIChat(session);
        mPersister.deleteAllMessages(session);
        postEvent(new ImAllChatMessagesDeletedEvent(chat));
    }

    @Override
    public void deleteAllMessages(String chatId) throws PersistenceException {
        // The session is looked up before its messages are removed so the event can describe the
        // chat. The inner delete is keyed by the chatId argument, not by the looked-up session.
        ISession session = mPersister.getSessionByChatId(chatId);
        IChat chat = mTranslator.translateToIChat(session);
        mPersister.deleteAllMessages(chatId);
        postEvent(new ImAllChatMessagesDeletedEvent(chat));
    }

    @Override
    public void deleteAllSessions() throws PersistenceException {
        // The event carries no chat, since every chat is removed at once.
        mPersister.deleteAllSessions();
        postEvent(new ImAllChatsDeletedEvent());
    }

    @Override
    public void deleteChat(IChat chat) throws PersistenceException, PersisterUnavailableException {
        // The caller's IChat goes to the persister and into the event unchanged, with no
        // translation step.
        mPersister.deleteChat(chat);
        postEvent(new ImChatDeletedEvent(chat));
    }

    @Override
    public void deleteEmptySessions() throws PersistenceException {
        // Posts no event, so listeners are not told which sessions this call removed.
        mPersister.deleteEmptySessions();
    }

    @Override
    public void deleteMessage(IMessage message) throws PersistenceException {
        mPersister.deleteMessage(message);
        // Translation runs after the delete, on the in-memory message object the caller still
        // holds.
        postEvent(new ImChatMessageDeletedEvent(mTranslator.translateToIChatMessage(message)));
    }

    @Override
    public void deleteParticipant(IParticipant participant) throws PersistenceException {
        mPersister.deleteParticipant(participant);
        postEvent(new ImChatParticipantDeletedEvent(mTranslator.translateToIChatParticipant(participant)));
    }

    /**
     * The bulk delete runs once. Only then is one event posted per participant, in the set's
     * iteration order. An empty set posts nothing, and a failed delete posts none.
     */
    @Override
    public void deleteParticipants(Set<IParticipant> participants) throws PersistenceException {
        mPersister.deleteParticipants(participants);
        for (IParticipant participant : participants) {
            postEvent(new ImChatParticipantDeletedEvent(mTranslator.translateToIChatParticipant(participant)));
        }
    }

    @Override
    public void deleteSession(ISession session) throws PersistenceException {
        mPersister.deleteSession(session);
        postEvent(new ImChatDeletedEvent(mTranslator.translateToIChat(session)));
    }

    /**
     * From here the query methods delegate unchanged: no translation, no events.
     */
    @Override
    public List<? extends ISession> getAllSessions() throws PersistenceException {
        return mPersister.getAllSessions();
    }

    @Override
    public long getAllUnreadMessagesCount() throws PersistenceException {
        return mPersister.getAllUnreadMessagesCount();
    }

    @Override
    public List<? extends IMessage> getChatMessages(Set<String> chatIds, Long offset, Long limit) throws PersistenceException {
        return mPersister.getChatMessages(chatIds, offset, limit);
    }

    @Override
    public List<? extends IMessage> getChatMessages(String chatId, Long offset, Long limit) throws PersistenceException {
        return mPersister.getChatMessages(chatId, offset, limit);
    }

    @Override
    public long getChatMessagesCount(String chatId) throws PersistenceException {
        return mPersister.getChatMessagesCount(chatId);
    }

    @Override
    public List<? extends IParticipant> getChatParticipants(String chatId) throws PersistenceException {
        return mPersister.getChatParticipants(chatId);
    }

    @Override
    public long getChatsCount(boolean countEmptyChats) throws PersistenceException {
        return mPersister.getChatsCount(countEmptyChats);
    }

    @Override
    public List<? extends ISession> getChatsList(boolean withLastMessage, Long offset, Long limit) throws PersistenceException {
        return mPersister.getChatsList(withLastMessage, offset, limit);
    }

    @Override
    public List<? extends IMessage> getChatUnreadMessages(Set<String> chatIds, Long offset, Long limit) throws PersistenceException {
        return mPersister.getChatUnreadMessages(chatIds, offset, limit);
    }

    @Override
    public List<? extends IMessage> getChatUnreadMessages(String chatId, Long offset, Long limit) throws PersistenceException {
        return mPersister.getChatUnreadMessages(chatId, offset, limit);
    }

    @Override
    public long getChatUnreadMessagesCount(String chatId) throws PersistenceException {
        return mPersister.getChatUnreadMessagesCount(chatId);
    }

    @Override
    public IMessage getMessageById(Long messageId) throws PersistenceException {
        return mPersister.getMessageById(messageId);
    }

    @Override
    public IMessage getMessageByImdn(String imdnId) throws PersistenceException {
        return mPersister.getMessageByImdn(imdnId);
    }

    @Override
    public List<? extends IMessage> getMessagesToSendDeliveryNotification() throws PersistenceException {
        return mPersister.getMessagesToSendDeliveryNotification();
    }

    @Override
    public List<? extends IMessage> getMessagesToSendDisplayNotification() throws PersistenceException {
        return mPersister.getMessagesToSendDisplayNotification();
    }

    @Override
    public List<? extends ISession> getPausedSessions() throws PersistenceException {
        return mPersister.getPausedSessions();
    }

    @Override
    public List<? extends IMessage> getPendingMessages() throws PersistenceException {
        return mPersister.getPendingMessages();
    }

    @Override
    public ISession getSessionByChatId(String chatId) throws PersistenceException {
        return mPersister.getSessionByChatId(chatId);
    }

    @Override
    public ISession getSessionByContributionId(String contributionId) throws PersistenceException {
        return mPersister.getSessionByContributionId(contributionId);
    }

    @Override
    public ISession getSessionById(long sessionId) throws PersistenceException {
        return mPersister.getSessionById(sessionId);
    }

    @Override
    public long getSessionMessagesCount(ISession session) throws PersistenceException {
        return mPersister.getSessionMessagesCount(session);
    }

    @Override
    public List<? extends IMessage> getSessionMessagesToSend(ISession session) throws PersistenceException {
        return mPersister.getSessionMessagesToSend(session);
    }

    @Override
    public List<? extends IParticipant> getSessionParticipants(ISession session) throws PersistenceException {
        return mPersister.getSessionParticipants(session);
    }

    @Override
    public long getSessionParticipantsCount(ISession session) throws PersistenceException {
        return mPersister.getSessionParticipantsCount(session);
    }

    @Override
    public long getSessionPendingMessagesCount(ISession session) throws PersistenceException {
        return mPersister.getSessionPendingMessagesCount(session);
    }

    @Override
    public List<? extends ISession> getSessions(Long offset, Long limit) throws PersistenceException {
        return mPersister.getSessions(offset, limit);
    }

    /**
     * The type filter set is handed to the persister untouched; this class does not check whether
     * it is empty.
     */
    @Override
    public List<ISession> getSessionsByChatId(String chatId, Set<ISessionData.Type> type) throws PersistenceException {
        return mPersister.getSessionsByChatId(chatId, type);
    }

    @Override
    public long getSessionsCount() throws PersistenceException {
        return mPersister.getSessionsCount();
    }

    @Override
    public List<? extends ISession> getSessionsInMiddleState() throws PersistenceException {
        return mPersister.getSessionsInMiddleState();
    }

    @Override
    public List<ISession> getSessionsWithEmptyChatId() throws PersistenceException {
        return mPersister.getSessionsWithEmptyChatId();
    }

    @Override
    public List<? extends IMessage> getSessionUnreadMessages(ISession session, Long offset, Long limit) throws PersistenceException {
        return mPersister.getSessionUnreadMessages(session, offset, limit);
    }

    @Override
    public long getSessionUnreadMessagesCount(ISession session) throws PersistenceException {
        return mPersister.getSessionUnreadMessagesCount(session);
    }

    @Override
    public void insertSession(ISession session) throws PersistenceException {
        // Translation follows the insert, so the translator sees the session after the persister
        // has stored it.
        mPersister.insertSession(session);
        postEvent(new ImChatInsertedEvent(mTranslator.translateToIChat(session)));
    }

    @Override
    public ISession insertSession(String chatId, ISessionData.Type type, String contributionId) throws PersistenceException {
        // The session comes from the persister. The same object feeds the event and is returned,
        // so the caller and listeners describe one chat.
        ISession session = mPersister.insertSession(chatId, type, contributionId);
        postEvent(new ImChatInsertedEvent(mTranslator.translateToIChat(session)));
        return session;
    }

    @Override
    public void insertSessionMessage(ISession session, IMessage message) throws PersistenceException {
        // Only a message-inserted event is posted; no chat-updated event follows, even though the
        // session gained a message.
        mPersister.insertSessionMessage(session, message);
        postEvent(new ImChatMessageInsertedEvent(mTranslator.translateToIChatMessage(message)));
    }

    @Override
    public void insertSessionParticipant(ISession session, IParticipant participant) throws PersistenceException {
        mPersister.insertSessionParticipant(session, participant);
        postEvent(new ImChatParticipantInsertedEvent(mTranslator.translateToIChatParticipant(participant)));
    }

    @Override
    public void insertSessionParticipants(ISession session, Set<IParticipant> participants) throws PersistenceException {
        // Same pattern as deleteParticipants: one bulk insert, then one inserted event per
        // participant, and none if the insert throws.
        mPersister.insertSessionParticipants(session, participants);
        for (IParticipant participant : participants) {
            postEvent(new ImChatParticipantInsertedEvent(mTranslator.translateToIChatParticipant(participant)));
        }
    }

    /**
     * Returns without waiting for listeners. The event is final so the anonymous Runnable can
     * capture it. Each mutating method builds its event before calling here, so the payload is
     * fixed when the call is made, not when the executor runs it.
     */
    private void postEvent(final IImEvent event) {
        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(event);
            }
        });
    }

    @Override
    public void setChatIdForSessionMessages(ISession session, String chatId) throws PersistenceException {
        // Re-pointing messages at another chat id posts no event.
        mPersister.setChatIdForSessionMessages(session, chatId);
    }

    @Override
    public void updateMessage(IMessage message) throws PersistenceException {
        // Same order as the other mutations: persist, translate, then post asynchronously.
        mPersister.updateMessage(message);
        postEvent(new ImChatMessageUpdatedEvent(mTranslator.translateToIChatMessage(message)));
    }

    @Override
    public void updateParticipant(IParticipant participant) throws PersistenceException {
        mPersister.updateParticipant(participant);
        postEvent(new ImChatParticipantUpdatedEvent(mTranslator.translateToIChatParticipant(participant)));
    }

    @Override
    public void updateParticipants(Set<IParticipant> participant) throws PersistenceException {
        // Despite its singular name, the parameter is a set. The loop posts one updated event per
        // element after the bulk update succeeds.
        mPersister.updateParticipants(participant);
        for (IParticipant currPart : participant) {
            postEvent(new ImChatParticipantUpdatedEvent(mTranslator.translateToIChatParticipant(currPart)));
        }
    }

    @Override
    public void updateSession(ISession session) throws PersistenceException {
        // A session update is published as a chat-level update event.
        mPersister.updateSession(session);
        postEvent(new ImChatUpdatedEvent(mTranslator.translateToIChat(session)));
    }

    @Override
    public Set<ISession> setSingleChatMessagesStatus(Set<URI> contacts, IChatItem.Direction direction, IMessageData.Status statusFilter,
            IMessageData.Status newStatus) throws PersistenceException {
        // The persister returns the sessions whose messages changed status. They are translated
        // into a HashSet, so sessions that translate to equal IChat values, as judged by IChat's
        // equals and hashCode, collapse to one event. For example, three sessions where two map to
        // equal chats give two ImChatUnblockedEvents.
        Set<ISession> results = mPersister.setSingleChatMessagesStatus(contacts, direction, statusFilter, newStatus);
        Set<IChat> iChats = new HashSet<>();
        for (ISession session : results)  {
            iChats.add(mTranslator.translateToIChat(session));
        }
        // Events are posted only after every session has been translated, so a translator failure
        // partway through posts none.
        for (IChat iChat : iChats) {
            postEvent(new ImChatUnblockedEvent(iChat));
        }
        // The raw session set is returned, not the deduplicated chats.
        return results;
    }
}
