/*
 * Keeps the in-memory registry of active chat sessions: it validates every request, then hands
 * storage and engine-session creation to the injected helper. Outgoing sessions first get an
 * engine session from the helper and are then registered. Incoming sessions are registered around
 * an engine session that already exists. Lookups and removals go either by chat-Id and session Id
 * through the per-chat container, or by engine session through the helper's
 * engine-session-to-chat-Id map. Removal keeps both maps in step by dropping the engine mapping
 * and then any container left empty, while chat-Id generation goes straight to the generator.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.Type;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManagerHelper;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Singleton
public class SessionManager implements ISessionManager {

	/**
	 * Resolved from the runtime class, so a subclass logs under its own simple name.
	 */
	private final String TAG = getClass().getSimpleName();

	private final ISessionManagerHelper mHelper;
	private final FtImGenerator mGenerator;

	@Inject
	public SessionManager(final ISessionManagerHelper helper, final FtImGenerator generator) throws NullPointerException {

		this.mHelper = checkNotNull(helper);
		this.mGenerator = checkNotNull(generator);
	}

	@Override
	public IActiveSession createOutgoingSession(ISession session, Set<URI> participants, List<? extends IMessage> messages)
		throws NullPointerException, IllegalArgumentException {

		checkNotNull(session, "session is NULL.");
		checkNotNull(participants, "participants is NULL");
		checkNotNull(messages, "messages is NULL");
		// A session that already holds an engine session reference is refused, so only a session
		// not yet bound to an engine session can be registered here.
		checkArgument(!session.hasReferenceToEngineSession(),
				"session alredy contains reference to ImEngineSession so probably it isn't taken from database.");
		checkArgument(!participants.isEmpty(), "participants set is empty.");
		checkArgument(session.getId() != null, "session's Id is NULL");
		checkArgument(session.getChatId() != null, "session's chat-Id is NULL");
		checkArgument(session.getContributionId() != null, "session's contribution-Id is NULL");
		Type sessionType = session.getType();
		// Any other type, such as SINGLE_SF which the helper also knows, is refused here before
		// any engine work happens.
		checkArgument(sessionType == Type.GROUP || sessionType == Type.SINGLE, "session's Type is not SINGLE or GROUP");

		// The helper returns null when the engine throws or when the type matches neither SINGLE
		// nor GROUP; for SINGLE only the first participant yielded by the set's iterator is used.
		IOutgoingImEngineSession engineSession = mHelper.createEngineSession(participants, sessionType, session.getContributionId());
		IActiveSession activeSession;

		if (engineSession == null) {

			Log.d(TAG, "addOutgoingSession(): Engine session was NOT created.");
			activeSession = null;
		} else {

			// The session is wrapped and filed in its chat's container first, and only then are
			// the given messages loaded into the new active session's queue; a null engine session
			// registers nothing and yields null instead of an exception.
			activeSession = mHelper.addSession(session, engineSession);
			activeSession.loadMessagesToQueue(messages);
		}

		return activeSession;
	}

	/**
	 * Unlike the outgoing path, the contribution-Id and type are not checked here; the helper
	 * picks a single-chat or group container from the session's type.
	 */
	@Override
	public IActiveSession addIncomingSession(ISession session,
			IIncomingImEngineSession incomingEngineSession) throws NullPointerException, IllegalArgumentException {

		checkNotNull(session, "session is NULL.");
		checkNotNull(incomingEngineSession, "incomingEngineSession is NULL");
		checkArgument(session.getId() != null, "session's Id is NULL");
		checkArgument(session.getChatId() != null, "session's chat-Id is NULL");
		checkArgument(!session.hasReferenceToEngineSession(),
				"session alredy contains reference to ImEngineSession so probably it isn't taken from database.");

		return mHelper.addSession(session, incomingEngineSession);
	}

	@Override
	public ISessionContainer getSessionContainer(String chatId) throws NullPointerException {

		checkNotNull(chatId);
		return mHelper.getSessionContainer(chatId);
	}

	@Override
	public IActiveSession getSession(ISession session) throws NullPointerException, IllegalArgumentException {

		checkNotNull(session);
		checkNotNull(session.getId());

		// Goes through getSessionContainer, so a null chat-Id throws NullPointerException; a chat
		// with no container yields null, otherwise the container resolves the session Id.
		ISessionContainer container = getSessionContainer(session.getChatId());
		return container != null ? container.get(session.getId()) : null;
	}

	/**
	 * Linear search: the chat-Id comes from the engine-session map, then each session in that
	 * chat's container is compared with equals, returning the first match, or null when the engine
	 * session has no recorded chat-Id.
	 */
	@Override
	public IActiveSession getSession(final IImEngineSession engineSession) throws NullPointerException {

		checkNotNull(engineSession);

		String chatId = mHelper.getChatId(engineSession);

		if (chatId != null) {

			final ISessionContainer container = mHelper.getSessionContainer(chatId);

			for (IActiveSession session : container.getAll()) {

				if (session.getEngineSession().equals(engineSession)) {
					return session;
				}
			}
		}

		return null;
	}

	/**
	 * Returns true only when the chat has a container holding this Id. The engine session's
	 * chat-Id mapping is dropped before the session leaves the container, and an emptied container
	 * is removed so a later addSession for the same chat-Id builds a fresh one.
	 */
	@Override
	public boolean removeSession(String chatId, Long id) throws NullPointerException {

		checkNotNull(chatId);
		checkNotNull(id);

		ISessionContainer container = mHelper.getSessionContainer(chatId);
		boolean sessionRemoved;

		if (container != null && container.has(id)) {

			IActiveSession activeSession = container.get(id);

			if (activeSession != null) {
				mHelper.removeChatId(activeSession.getEngineSession());
			}

			container.remove(id);

			Log.d(TAG, "removeSession() removed session with Id: " + id);

			if (container.isEmpty()) {

				mHelper.removeSessionContainer(chatId);

				Log.d(TAG, "removeSession() removed session container for chat-Id: " + chatId);
			}

			sessionRemoved = true;
		} else {

			Log.d(TAG, "removeSession() removed no sessions");

			sessionRemoved = false;
		}

		return sessionRemoved;
	}

	/**
	 * Returns true whenever the engine session had a recorded chat-Id, even if no session in the
	 * container matched it; the mapping is removed before the container is searched.
	 */
	@Override
	public boolean removeSession(IImEngineSession engineSession) throws NullPointerException {

		checkNotNull(engineSession);

		boolean removed = false;

		String chatId = mHelper.getChatId(engineSession);

		if (chatId != null) {

			mHelper.removeChatId(engineSession);

			// remove session itself from container
			ISessionContainer container = mHelper.getSessionContainer(chatId);
			List<IActiveSession> sessionsInContainer = container.getAll();

			for (IActiveSession session : sessionsInContainer) {

				if (session.getEngineSession().equals(engineSession)) {

					container.remove(session);

					Log.d(TAG, "removeSession() removed session: " + session);
					// Stops at the first match, so at most one session leaves the container per
					// call.
					break;
				}
			}

			// remove container if empty
			if (container.isEmpty()) {

				mHelper.removeSessionContainer(chatId);

				Log.d(TAG, "removeSession() removed session container for chat-Id: " + chatId);
			}

			removed = true;
		} else {

			Log.d(TAG, "removeSession() removed no sessions");
		}

		return removed;
	}

	@Override
	public List<ISessionContainer> getAllSessionContainers() {

		return mHelper.getAllSessionContainers();
	}

	/**
	 * Wraps the single participant in a one-element set so one-to-one and multi-party chat-Ids
	 * come from the same generator call.
	 */
	@Override
	public String generateChatId(URI participant) throws NullPointerException {

		checkNotNull(participant, "participant is  null");

		Set<URI> p = new HashSet<URI>();
		p.add(participant);
		return generateChatId(p);
	}

	@Override
	public String generateChatId(Set<URI> participants) throws NullPointerException {

		return mGenerator.generateChatId(participants);
	}

}
