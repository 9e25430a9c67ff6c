/*
 * Serves callers that need a session for a chat or an engine session, answering through callbacks
 * rather than return values. A chat-Id lookup against live sessions is answered immediately:
 * either nothing found, or the container goes to the dispatcher to choose the callback. Every
 * other request, including those that may fall back to storage or create a session, is only
 * validated here and handed to the internal task handler, which does the work and reports through
 * the given callback.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallbackDispatcher;

import java.net.URI;
import java.util.Set;

@Singleton
public class SessionProvider implements ISessionProvider {

	private final ISessionManager mSessionManager;
	private final ISessionProvidingCallbackDispatcher mCallbackDispatcher;
	private final IImInternalTasksHandler mInternalTasksHandler;

	@Inject
	public SessionProvider(ISessionManager sessionManager,
						   ISessionProvidingCallbackDispatcher dispatcher,
						   IImInternalTasksHandler taskHandler) {
		
		mSessionManager = checkNotNull(sessionManager, "sessionManager is NULL");
		mCallbackDispatcher = checkNotNull(dispatcher, "dispatcher is NULL");
		mInternalTasksHandler = checkNotNull(taskHandler, "taskHandler is NULL");
	}

	@Override
	public void getFromSessionManager(String chatId, ISessionProvidingCallback callback) {

		checkNotNull(chatId);
		checkNotNull(callback);

		ISessionContainer sessionContainer;

		sessionContainer = mSessionManager.getSessionContainer(chatId);

		if (sessionContainer == null) {

			// When the chat has no live container, this is the only callback made; otherwise the
			// dispatcher picks exactly one of its callbacks.
			callback.onNothingFound();
		} else {

			mCallbackDispatcher.dispatch(sessionContainer, callback);
		}
	}

	@Override
	public void getFromSessionManager(IImEngineSession engineSession, IGetActiveSessionCallback callback) {

		checkNotNull(engineSession);
		checkNotNull(callback);

		// Unlike the chat-Id overload above, this does not read the session manager itself; the
		// task handler reports the result later.
		mInternalTasksHandler.getSessionFromSessionManagerTask2(engineSession, callback);
	}

	@Override
	public void getFromSessionManagerOrCreate(Set<URI> participants, String subject, IGetSessionCallback callback) {

		checkNotNull(participants);
		// An empty participant set throws IllegalArgumentException; the subject is not checked and
		// may be null.
		checkArgument(participants.size() > 0);
		checkNotNull(callback);

		mInternalTasksHandler.getSessionFromSessionManagerOrCreate(participants, subject, callback);
	}

	@Override
	public void getFromSessionManagerOrDatabase(String chatId, IGetSessionCallback callback) {

		checkNotNull(chatId);
		checkNotNull(callback);

		mInternalTasksHandler.getSessionFromSessionManagerOrDatabase(chatId, callback);
	}

	/**
	 * Same chat-Id as the first overload, but the IGetActiveSessionCallback type sends the request
	 * to the task handler instead of the dispatcher.
	 */
	@Override
	public void getFromSessionManager(String chatId, IGetActiveSessionCallback callback) {

		checkNotNull(chatId);
		checkNotNull(callback);

		mInternalTasksHandler.getSessionFromSessionManager(chatId, callback);
	}

}
