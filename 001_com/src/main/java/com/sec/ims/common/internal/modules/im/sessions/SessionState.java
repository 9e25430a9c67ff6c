/*
 * Base for the states of a session's state machine. Every transition and state-dependent action
 * throws IllegalSessionStateException by default. A concrete state allows a transition or action
 * only by overriding the matching method, and a transition's returned ISessionState is the state
 * to move to. Shared helpers let subclasses send queued messages one at a time and forward typing
 * notifications to the engine session.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Set;

public abstract class SessionState implements ISessionState {

	private State mName;
	/**
	 * Given to every state at construction and checked non-null, for subclasses to reach.
	 */
	protected SessionStatesManager mManager;

	public SessionState(State name, final SessionStatesManager manager) {

		mName = name;
		mManager = Preconditions.checkNotNull(manager);
	}

	@Override
	public State getName() {

		return mName;
	}

	@Override
	public ISessionState setStateStarted(ISessionInternals session) throws IllegalSessionStateException {

		// Default for every transition and action below: refuse, carrying the session in the
		// exception.
		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateStarting(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateEstablished(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStatePendingInvite(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateAccepting(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateClosing(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateClosedByRemote(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateRejoining(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStatePaused(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public ISessionState setStateClosedByUser(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public void addParticipants(Set<URI> participants, IImStatusCallback callback, ISessionInternals session)
		throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public void sendTypingNotification(IImEngineTypingNotification engineTypingNotification,
			INotificationCallback callback, ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public void sendInvitation(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	@Override
	public void rejoin(ISessionInternals session) throws IllegalSessionStateException {

		throw new IllegalSessionStateException(session);
	}

	/**
	 * Sends at most one message per call. Nothing is sent when the queue is empty or when the
	 * session reports a message already in flight.
	 */
	protected final void doSendNextMessageFromQueue(final ISessionInternals session) {

		Log.v(getClass().getSimpleName(), "doSendNextMessageFromQueue(): Total messages in queue: " + session.getMessagesQueue().size());

		if (!session.isMessageBeingSent()) {

			// Each queue entry is an IMessageContainer, which pairs the message with the
			// callback passed on to the task handler.
			IMessageContainer messageContainer = session.getMessagesQueue().poll();

			if (messageContainer != null) {

				// The flag is set before the handoff, so a call made while this message is with
				// the task handler finds the session busy and leaves the queue alone.
				session.setMessageIsBeingSent();

				Log.v(getClass().getSimpleName(), "doSendNextMessageFromQueue(): sending message with imdnId: "
							+ messageContainer.getMessage().getImdnMessageId() + " to the queue");

				session.getInternalTaskHandler().sendMessageToEngine(messageContainer.getMessage(), session, messageContainer.getCallback());
			}
		} else {

			Log.d(getClass().getSimpleName(), "doSendNextMessageFromQueue(): Previous message is still being sent, so will do nothing.");
		}
	}

	/**
	 * Adapts the engine's IImStatusCallback to the caller's INotificationCallback, which may be
	 * null; in that case the outcome is dropped.
	 */
	protected final void doSendTypingNotification(final IImEngineTypingNotification composingData,
			final INotificationCallback callback, final ISessionInternals session) {

		final IImStatusCallback engineCallback = new IImStatusCallback() {

			@Override
			public void onSuccess() {
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onFailure(ImEngineError reason) {

				if (callback != null) {
					// Any engine failure is reported as ENGINE_ERROR; the engine's own reason is
					// not passed on.
					callback.onError(new ImError(ImErrorReason.ENGINE_ERROR));
				}
			}
		};

		session.getEngineSession().sendComposingStatus(composingData, engineCallback);
	}

}
