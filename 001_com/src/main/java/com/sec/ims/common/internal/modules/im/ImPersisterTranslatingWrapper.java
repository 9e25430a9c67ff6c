/*
 * Adapts the IM persistence calls, which take and return wrapper objects (IMessage, IParticipant,
 * ISession), onto an IFtImPersistence backend that works on their underlying data objects. Each
 * method unwraps its arguments through getMessageData, getParticipantData or getSessionData and
 * forwards them to whatever backend mPersister holds at that moment. It then wraps the returned
 * data objects again through the objects factory. Until setPersister installs a real backend,
 * every persistence call reaches a proxy that throws PersisterUnavailableException. The create*
 * methods use only the factory and never touch the backend.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.android.ormlite.im.MessageData;
import com.sec.ims.android.ormlite.im.ParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.IPersisterController;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Guice gives one shared instance, so a backend installed through setPersister is seen by every
 * caller that injected this wrapper.
 */
@Singleton
public class ImPersisterTranslatingWrapper implements IImPersistence, IPersisterController<IFtImPersistence>
{


	private static final String TAG = ImPersisterTranslatingWrapper.class.getSimpleName();

	/**
	 * Wraps raw data objects into the IMessage, IParticipant and ISession types returned to
	 * callers; every translate* helper and create* method goes through it.
	 */
	private final IImObjectsFactory mObjectsFactory;

	/**
	 * Starts as a placeholder that fails every call. Each method calls get() afresh rather than
	 * caching the backend, so a later setPersister takes effect on the very next call.
	 */
	private Lazy<IFtImPersistence> mPersister = createUnavailableLazy();

	@Inject
	public ImPersisterTranslatingWrapper(IImObjectsFactory objectsFactory){
		// Fails at construction with NullPointerException instead of at the first translation.
		mObjectsFactory = Preconditions.checkNotNull(objectsFactory);
	}

	@Override
	public IMessage createMessage(){
		// Wraps a blank MessageData; nothing is written to the backend here.
		return mObjectsFactory.createIMessage(new MessageData());
	}

	@Override
	public IParticipant createParticipant(){
		return mObjectsFactory.createIParticipant(new ParticipantData());
	}

	@Override
	public IParticipant createParticipant(final URI uri){
		// A new participant for the given URI always starts as a REGULAR participant in INITIAL
		// status.
		return mObjectsFactory.createIParticipant(new ParticipantData(uri, IParticipantData.Type.REGULAR,
				IParticipantData.Status.INITIAL));
	}

	/**
	 * Builds the "no backend" placeholder: a Lazy whose loader makes a Guava reflection proxy of
	 * IFtImPersistence, so callers get a PersisterUnavailableException rather than a
	 * NullPointerException while no backend is set.
	 */
	private Lazy<IFtImPersistence> createUnavailableLazy(){
		return Lazy.createLoader(new Lazy.ILoader<IFtImPersistence>()
		{

			@Override
			public IFtImPersistence load(){
				return Reflection.newProxy(IFtImPersistence.class, new InvocationHandler()
				{

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable{
						// Every proxied method ends here, including toString, equals and hashCode,
						// because a dynamic proxy routes those through the handler too.
						throw new PersisterUnavailableException();
					}
				});
			}
		});
	}

	@Override
	public void deleteAllMessages(final ISession session) throws PersistenceException{
		// Only the session's data object is passed down; the backend never sees the ISession
		// wrapper.
		mPersister.get().deleteAllMessages(session.getSessionData());
	}

	@Override
	public void deleteAllMessages(final String chatId) throws PersistenceException{
		mPersister.get().deleteAllMessages(chatId);
	}

	@Override
	public void deleteAllSessions() throws PersistenceException{
		mPersister.get().deleteAllSessions();
	}

	@Override
	public void deleteChat(final IChat chat) throws PersistenceException{
		// The chat is identified to the backend only by its chat id.
		mPersister.get().deleteChat(chat.getChatId());
	}

	@Override
	public void deleteEmptySessions() throws PersistenceException{
		mPersister.get().deleteEmptySessions();
	}

	@Override
	public void deleteMessage(final IMessage message) throws PersistenceException{
		mPersister.get().deleteMessage(message.getMessageData());
	}

	@Override
	public void deleteParticipant(final IParticipant participant) throws PersistenceException{
		mPersister.get().deleteParticipant(participant.getParticipantData());
	}

	@Override
	public void deleteParticipants(final Set<IParticipant> participants) throws PersistenceException{
		// Collects the data objects into a HashSet, so participants whose data objects are equal
		// collapse into one entry. An empty input is forwarded as an empty set.
		Set<IParticipantData> deleteSet = new HashSet<>();
		for (IParticipant participant : participants){
			deleteSet.add(participant.getParticipantData());
		}
		mPersister.get().deleteParticipants(deleteSet);
	}

	@Override
	public void deleteSession(final ISession session) throws PersistenceException{
		mPersister.get().deleteSession(session.getSessionData());
	}

	@Override
	public List<ISession> getAllSessions() throws PersistenceException{
		// The backend's session data list is rewrapped element by element into a new list in the
		// same order.
		return translateSessionList(mPersister.get().getAllSessions());
	}

	@Override
	public long getAllUnreadMessagesCount() throws PersistenceException{
		return mPersister.get().getAllUnreadMessagesCount();
	}

	@Override
	public List<? extends IMessage> getChatMessages(final Set<String> chatIds, final Long startId, final Long limit)
			throws PersistenceException{
		return translateMessageList(mPersister.get().getChatMessages(chatIds, startId, limit));
	}

	@Override
	public List<IMessage> getChatMessages(final String chatId, final Long queryOffset, final Long queryLimit)
			throws PersistenceException{
		return translateMessageList(mPersister.get().getChatMessages(chatId, queryOffset, queryLimit));
	}

	@Override
	public long getChatMessagesCount(final String chatId) throws PersistenceException{
		return mPersister.get().getChatMessagesCount(chatId);
	}

	@Override
	public List<IParticipant> getChatParticipants(final String chatId) throws PersistenceException{
		return translateParticipantList(mPersister.get().getChatParticipants(chatId));
	}

	@Override
	public long getChatsCount(final boolean omitEmptySingleChats) throws PersistenceException{
		return mPersister.get().getChatsCount(omitEmptySingleChats);
	}

	@Override
	public List<ISession> getChatsList(final boolean ommitEmptySingleChats, final Long limit, final Long index)
			throws PersistenceException{
		return translateSessionList(mPersister.get().getChatsList(ommitEmptySingleChats, limit, index));
	}

	@Override
	public List<? extends IMessage> getChatUnreadMessages(final Set<String> chatIds, final Long startId, final Long limit)
			throws PersistenceException{
		return translateMessageList(mPersister.get().getChatUnreadMessages(chatIds, startId, limit));
	}

	@Override
	public List<IMessage> getChatUnreadMessages(final String chatId, final Long queryOffset, final Long queryLimit)
			throws PersistenceException{
		return translateMessageList(mPersister.get().getChatUnreadMessages(chatId, queryOffset, queryLimit));
	}

	@Override
	public long getChatUnreadMessagesCount(final String chatId) throws PersistenceException{
		return mPersister.get().getChatUnreadMessagesCount(chatId);
	}

	@Override
	public IMessage getMessageById(final Long aDbId) throws PersistenceException{
		// A missing message comes back from the backend as null and is returned as null without
		// asking the factory to wrap it.
		IMessageData message = mPersister.get().getMessageById(aDbId);
		return message != null ? translateMessage(message) : null;
	}

	@Override
	public IMessage getMessageByImdn(final String imdnId) throws PersistenceException{
		IMessageData message = mPersister.get().getMessageByImdn(imdnId);
		return message != null ? translateMessage(message) : null;
	}

	@Override
	public List<? extends IMessage> getMessagesToSendDeliveryNotification() throws PersistenceException{
		return translateMessageList(mPersister.get().getMessagesToSendDeliveryNotification());
	}

	@Override
	public List<? extends IMessage> getMessagesToSendDisplayNotification() throws PersistenceException{
		return translateMessageList(mPersister.get().getMessagesToSendDisplayNotification());
	}

	@Override
	public List<? extends ISession> getPausedSessions() throws PersistenceException{
		return translateSessionList(mPersister.get().getPausedSessions());
	}

	@Override
	public List<? extends IMessage> getPendingMessages() throws PersistenceException{
		return translateMessageList(mPersister.get().getPendingMessages());
	}

	@Override
	public ISession getSessionByChatId(final String chatId) throws PersistenceException{
		// Same null-in, null-out rule as the other single lookups, with a debug log of the data
		// object before it is wrapped.
		ISessionData sessionData = mPersister.get().getSessionByChatId(chatId);
		ISession session = null;
		if (sessionData != null){
			Log.d(TAG, "Translating session data object: " + sessionData);
			session = translateSession(sessionData);
		}

		return session;
	}

	@Override
	public ISession getSessionByContributionId(final String contributionId) throws PersistenceException{
		ISessionData sessionData = mPersister.get().getSessionByContributionId(contributionId);
		return sessionData != null ? translateSession(sessionData) : null;
	}

	@Override
	public ISession getSessionById(final long sessionId) throws PersistenceException{
		ISessionData sessionData = mPersister.get().getSessionById(sessionId);
		return sessionData != null ? translateSession(sessionData) : null;
	}

	@Override
	public long getSessionMessagesCount(final ISession session) throws PersistenceException{
		return mPersister.get().getSessionMessagesCount(session.getSessionData());
	}

	@Override
	public List<IMessage> getSessionMessagesToSend(final ISession session) throws PersistenceException{
		return translateMessageList(mPersister.get().getSessionMessagesToSend(session.getSessionData()));
	}

	@Override
	public List<IParticipant> getSessionParticipants(final ISession session) throws PersistenceException{
		return translateParticipantList(mPersister.get().getSessionParticipants(session.getSessionData()));
	}

	@Override
	public long getSessionParticipantsCount(final ISession session) throws PersistenceException{
		return mPersister.get().getSessionParticipantsCount(session.getSessionData());
	}

	@Override
	public long getSessionPendingMessagesCount(final ISession session) throws PersistenceException{
		return mPersister.get().getSessionPendingMessagesCount(session.getSessionData());
	}

	@Override
	public List<ISession> getSessions(final Long queryOffset, final Long queryLimit) throws PersistenceException{
		return translateSessionList(mPersister.get().getSessions(queryOffset, queryLimit));
	}

	@Override
	public List<ISession> getSessionsByChatId(final String chatId, final Set<ISessionData.Type> typeSelection)
			throws PersistenceException{
		// Unlike the translate*List helpers, this path accepts a null list from the backend and
		// turns it into an empty list.
		List<? extends ISessionData> sessionsData = mPersister.get().getSessionsByChatId(chatId, typeSelection);
		List<ISession> result = new ArrayList<>();
		if (sessionsData != null){
			for (ISessionData sessionData : sessionsData){
				result.add(translateSession(sessionData));
			}
		}

		return result;
	}

	@Override
	public long getSessionsCount() throws PersistenceException{
		return mPersister.get().getSessionsCount();
	}

	@Override
	public List<? extends ISession> getSessionsInMiddleState() throws PersistenceException{
		return translateSessionList(mPersister.get().getSessionsInMiddleState());
	}

	@Override
	public List<ISession> getSessionsWithEmptyChatId() throws PersistenceException{
		return translateSessionList(mPersister.get().getSessionsWithEmptyChatId());
	}

	@Override
	public List<IMessage> getSessionUnreadMessages(final ISession session, final Long queryOffset, final Long queryLimit)
			throws PersistenceException{
		return translateMessageList(mPersister.get().getSessionUnreadMessages(session.getSessionData(), queryOffset,
				queryLimit));
	}

	@Override
	public long getSessionUnreadMessagesCount(final ISession session) throws PersistenceException{
		return mPersister.get().getSessionUnreadMessagesCount(session.getSessionData());
	}

	@Override
	public void insertSession(final ISession aSession) throws PersistenceException{
		mPersister.get().insertSession(aSession.getSessionData());
	}

	@Override
	public ISession insertSession(final String aChatId, final ISessionData.Type aType, final String aContributionId)
			throws PersistenceException{
		// The backend creates and returns the session data; it is wrapped the same way
		// translateSession does it.
		return mObjectsFactory.createSession(mPersister.get().insertSession(aChatId, aType, aContributionId));
	}

	@Override
	public void insertSessionMessage(final ISession session, final IMessage message) throws PersistenceException{
		mPersister.get().insertSessionMessage(session.getSessionData(), message.getMessageData());
	}

	@Override
	public void insertSessionParticipant(final ISession session, final IParticipant participant)
			throws PersistenceException{
		mPersister.get().insertSessionParticipant(session.getSessionData(), participant.getParticipantData());
	}

	@Override
	public void insertSessionParticipants(final ISession session, final Set<IParticipant> participants)
			throws PersistenceException{
		// Builds the data set the same way as deleteParticipants, so duplicate data objects are
		// sent once.
		Set<IParticipantData> insertSet = new HashSet<>();
		for (IParticipant participant : participants){
			insertSet.add(participant.getParticipantData());
		}
		mPersister.get().insertSessionParticipants(session.getSessionData(), insertSet);
	}

	@Override
	public void setChatIdForSessionMessages(final ISession session, final String chatId) throws PersistenceException{
		mPersister.get().setChatIdForSessionMessages(session.getSessionData(), chatId);
	}

	/**
	 * Replaces the backend for all later calls. Because the value is a Lazy, the backend itself is
	 * not loaded until some method first calls get().
	 */
	@Override
	public void setPersister(final Lazy<IFtImPersistence> persister){
		Log.d(TAG, "Persister set to: " + persister);
		mPersister = persister;
	}

	@Override
	public Set<ISession> setSingleChatMessagesStatus(final Set<URI> destSet, final IChatItem.Direction direction,
			final IMessageData.Status oldStatus, final IMessageData.Status newStatus) throws PersistenceException{
		// The backend returns the data of the sessions it touched. Each one is wrapped and
		// gathered into a new HashSet for the caller.
		Set<ISessionData> sessionDatas = mPersister.get().setSingleChatMessagesStatus(destSet, direction, oldStatus,
				newStatus);
		Set<ISession> sessions = new HashSet<>();
		for(ISessionData sessionData : sessionDatas) {
			sessions.add(mObjectsFactory.createSession(sessionData));
		}
		return sessions;
	}

	/**
	 * Single point through which message data is wrapped, shared by the lookups and the list
	 * helper.
	 */
	private IMessage translateMessage(final IMessageData message){
		return mObjectsFactory.createIMessage(message);
	}

	/**
	 * Expects a non-null list. The result is a new ArrayList in the backend's order, and an empty
	 * input gives an empty list.
	 */
	private List<IMessage> translateMessageList(final List<? extends IMessageData> list){
		List<IMessage> messages = new ArrayList<>();
		for (IMessageData messageData : list){
			messages.add(translateMessage(messageData));
		}
		return messages;
	}

	private IParticipant translateParticipant(final IParticipantData participant){
		return mObjectsFactory.createIParticipant(participant);
	}

	/**
	 * Same contract as translateMessageList, for participant data.
	 */
	private List<IParticipant> translateParticipantList(final List<? extends IParticipantData> list){
		List<IParticipant> participants = new ArrayList<>();
		for (IParticipantData participantData : list){
			participants.add(translateParticipant(participantData));
		}
		return participants;
	}

	private ISession translateSession(final ISessionData session){
		return mObjectsFactory.createSession(session);
	}

	/**
	 * Same contract as translateMessageList, for session data; used by every session list query
	 * except getSessionsByChatId.
	 */
	private List<ISession> translateSessionList(final List<? extends ISessionData> list){
		List<ISession> sessions = new ArrayList<>();
		for (ISessionData sessionData : list){
			sessions.add(translateSession(sessionData));
		}
		return sessions;
	}

	@Override
	public void updateMessage(final IMessage message) throws PersistenceException{
		mPersister.get().updateMessage(message.getMessageData());
	}

	@Override
	public void updateParticipant(final IParticipant participant) throws PersistenceException{
		mPersister.get().updateParticipant(participant.getParticipantData());
	}

	@Override
	public void updateParticipants(final Set<IParticipant> participants) throws PersistenceException{
		// Same set-building rule as deleteParticipants and insertSessionParticipants.
		Set<IParticipantData> updateSet = new HashSet<>();
		for (IParticipant participant : participants){
			updateSet.add(participant.getParticipantData());
		}
		mPersister.get().updateParticipants(updateSet);
	}

	@Override
	public void updateSession(final ISession session) throws PersistenceException{
		mPersister.get().updateSession(session.getSessionData());
	}
}
