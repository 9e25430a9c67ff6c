/*
 * Sends an IMDN "displayed" notification for a received message once the base task's earlier steps
 * have decided one is needed. postExecute prefers the chat's active session from the session
 * manager. It falls back to sending straight through the engine when there is no session or the
 * session rejects the call as being in an illegal state. The outcome reaches the optional
 * notification callback directly, through the session, or through the engine's status callback and
 * the responses handler.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

import java.net.URI;
import java.util.Date;

import javax.annotation.Nullable;

public class DisplayNotificationSendingTask extends AbstractDisplayNotificationSendingTask {

	private final ISessionManager mSessionManager;
	private final IImEngine mEngine;
	private final IImEngineResponsesHandler mImEngineResponsesHandler;
	private final IImObjectsFactory mImObjectsFactory;

	@Inject
	public DisplayNotificationSendingTask(@Assisted IChat chat,
		@Assisted IChatMessage message,
		@Assisted @Nullable INotificationCallback notificationCallback,
		ISessionManager sessionManager, IImPersistence persistence,
		IImEngine imEngine,	IImEngineResponsesHandler imEngineResponses, IImObjectsFactory imObjectsFactory) throws NullPointerException {
		super(chat, message, notificationCallback, persistence);

		mSessionManager				= Preconditions.checkNotNull(sessionManager);
		mEngine						= Preconditions.checkNotNull(imEngine);
		mImEngineResponsesHandler	= Preconditions.checkNotNull(imEngineResponses);
		mImObjectsFactory			= Preconditions.checkNotNull(imObjectsFactory);
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
			// With no error and nothing to send, the caller still gets onSuccess when a callback
			// was given.
			if (!params.hasToSendNotification) {
				if (mCallback != null)
					mCallback.onSuccess();

				return;
			}

			IActiveSession currentSession = null;
			// The container, or the session it holds, may be absent; either case leads to the
			// engine fallback below.
			final ISessionContainer sessionContainer = mSessionManager.getSessionContainer(mChat.getChatId());
			if (sessionContainer != null) {
				currentSession = sessionContainer.get();
			}

			final URI sender = params.message.getRemoteUri();
			final String imdn = params.message.getImdnMessageId();
			final String deviceId = params.message.getDeviceId();
			if (currentSession != null) {
				try {
					// The session receives mCallback as is, so reporting success or failure on
					// this path is left to the session. The IMDN params carry the current time as
					// the displayed timestamp.
					currentSession.sendDisplayedNotification(
							mImObjectsFactory.createImImdnParams(sender, imdn, new Date(), deviceId),
							mCallback);
				} catch (IllegalSessionStateException e) {
					params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
					e.printStackTrace();
				}
			}

			// No usable session: send the notification directly through the engine
			if ((currentSession == null)
					|| ((params.error != null)
							&& (params.error.getReason() == ImErrorReason.ILLEGAL_SESSION_STATE))) {
				// Clearing the session error keeps the final check from reporting a failure that
				// the engine send may still get past. The engine result arrives later through the
				// anonymous callback, and the fallback builds fresh IMDN params with a new
				// timestamp.
				params.error = null;
				mEngine.sendDisplayedNotification(
						mImObjectsFactory.createImImdnParams(sender, imdn, new Date(), deviceId),
						new IImStatusCallback() {

							@Override
							public void onSuccess() {
								if (mCallback != null)
									mCallback.onSuccess();
							}

							@Override
							public void onFailure(ImEngineError error) {
								// Engine failures go to the responses handler together with the
								// IMDN id and the caller's callback, instead of being reported
								// here.
								mImEngineResponsesHandler.displayNotificationSendingFailed(imdn, mCallback, error);
							}
						});

			}
		}

		// Only an error already present on entry reaches this point, because the fallback clears
		// the one error the session branch can set.
		if (params.error != null) {
			if (mCallback != null)
				mCallback.onError(params.error);
		}
	}
}
