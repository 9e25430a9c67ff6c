/*
 * State object for an established session, the one state here that reaches the engine session
 * directly. It sends queued messages and typing notifications through the shared helpers of
 * SessionState and forwards participant additions to the engine session. It allows moves to
 * CLOSED_BY_REMOTE, to CLOSING and, for conferences only, to PAUSED.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

import java.net.URI;
import java.util.Set;

public class SessionStateEstablished extends SessionState {

    public SessionStateEstablished(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    @Override
    public ISessionState setStateClosing(ISessionInternals session) {
        return mManager.getState(ISessionData.State.CLOSING);
    }

    /**
     * Pausing is limited to conferences. For a one-to-one session isConference() is false, so
     * IllegalSessionStateException is thrown and no state is returned. For a conference the shared
     * PAUSED instance is returned.
     */
    @Override
    public ISessionState setStatePaused(ISessionInternals session) throws IllegalSessionStateException {
        /* Paused state is set only for conference sessions */
        if (!session.isConference()) {
            throw new IllegalSessionStateException(session);
        }
        return mManager.getState(ISessionData.State.PAUSED);
    }

    /**
     * Passes the contacts and the callback straight to the engine session. The outcome reaches the
     * caller through the listener, not through a return value.
     */
    @Override
    public void addParticipants(Set<URI> contacts, IImStatusCallback listener, ISessionInternals session) {
        session.getEngineSession().addParticipants(contacts, listener);
    }

    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        super.doSendNextMessageFromQueue(session);
    }

    /**
     * Typing notifications go through the shared SessionState helper; none of the other states
     * here override this.
     */
    @Override
    public void sendTypingNotification(IImEngineTypingNotification typingNotification,
            INotificationCallback listener, ISessionInternals session) {
        super.doSendTypingNotification(typingNotification, listener, session);
    }
}
