/*
 * Holds the two maps that index active sessions: chat-Id to that chat's session container, and
 * engine session to chat-Id. addSession wraps a stored session and its engine session into an
 * active session, files it under its chat-Id in a container of the right kind and records the
 * reverse mapping. Each removal method touches only one map, so callers must clear both. Engine
 * sessions for new outgoing chats are built through the engine provider, and both maps are plain
 * HashMaps with no locking.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.Type;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManagerHelper;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionManagerHelper implements ISessionManagerHelper {

	private final String TAG = getClass().getSimpleName();
	/**
	 * The engine is fetched from the provider on each createEngineSession call rather than once at
	 * construction.
	 */
	private final Provider<IImEngine> mImEngine;
	private final IImObjectsFactory mObjectsFactory;
	private final Map<String, ISessionContainer> mChatIdToSessionContainer;
	private final Map<IImEngineSession, String> mEngineSessionToChatId;

	@Inject
	public SessionManagerHelper(IImObjectsFactory objectsFactory,
								Provider<IImEngine> engine) {

		mImEngine = checkNotNull(engine);
		mObjectsFactory = checkNotNull(objectsFactory);
		mChatIdToSessionContainer = new HashMap<String, ISessionContainer>();
		mEngineSessionToChatId = new HashMap<IImEngineSession, String>();
	}

	@Override
	public String getChatId(IImEngineSession engineSession) {
		return mEngineSessionToChatId.get(engineSession);
	}

	@Override
	public ISessionContainer getSessionContainer(String chatId) {
		return mChatIdToSessionContainer.get(chatId);
	}

	@Override
	public List<ISessionContainer> getAllSessionContainers() {

		// Always returns a new list, so callers may change it without affecting the map.
		return mChatIdToSessionContainer.isEmpty() ? new ArrayList<ISessionContainer>() :
													 new ArrayList<ISessionContainer>(mChatIdToSessionContainer.values());
	}

	@Override
	public void removeChatId(IImEngineSession engineSession) {

		mEngineSessionToChatId.remove(engineSession);
	}

	@Override
	public void removeSessionContainer(String chatId) {

		mChatIdToSessionContainer.remove(chatId);
	}

	@Override
	public IActiveSession addSession(ISession session, IImEngineSession engineSession) {

		IActiveSession activeSession = mObjectsFactory.createActiveSession(session, engineSession);
		final String cid = activeSession.getChatId();
		// An existing container for this chat-Id is reused; a new one is made only for the first
		// session of a chat.
		ISessionContainer container = mChatIdToSessionContainer.get(cid);

		if (container == null) {

			Type type = activeSession.getType();

			// SINGLE and SINGLE_SF share the single-chat container kind; every other type, GROUP
			// included, gets a group container.
			if (Type.SINGLE.equals(type) || Type.SINGLE_SF.equals(type)) {
				container = mObjectsFactory.createSCSessionContainer();
			} else {
				container = mObjectsFactory.createGCSessionContainer();
			}
		}

		container.add(activeSession);
		// The put also runs when the container already existed, storing the same instance again.
		// The reverse key is the active session's engine session, which is what getChatId later
		// looks up.
		mChatIdToSessionContainer.put(cid, container);
		mEngineSessionToChatId.put(activeSession.getEngineSession(), cid);

		Log.d(TAG, "addSession() added session: " + activeSession);

		return activeSession;
	}

	@Override
	public IOutgoingImEngineSession createEngineSession(Set<URI> recipients, Type type, String contributionId) {

		IOutgoingImEngineSession engineSession = null;

		try {

			// Yields null for any type other than SINGLE or GROUP, and when the engine throws
			// InternalEngineException after its stack trace is printed. For SINGLE an empty set
			// makes next() throw NoSuchElementException, which SessionManager prevents by refusing
			// empty sets.
			if (type == Type.SINGLE) {

				URI recipient = recipients.iterator().next();
				engineSession = mImEngine.get().createSingleSession(recipient, contributionId);
			} else if (type == Type.GROUP) {

				engineSession = mImEngine.get().createConferenceSession(recipients, contributionId);
			}

		} catch (InternalEngineException e) {
			e.printStackTrace();
		}
		return engineSession;
	}

}
