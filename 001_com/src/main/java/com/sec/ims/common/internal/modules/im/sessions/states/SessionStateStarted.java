/*
 * State object for a started session. Unlike STARTING, it already sends queued messages through
 * the shared SessionState helper, though it does not override typing notifications. It can move on
 * to ESTABLISHED, CLOSING or CLOSED_BY_REMOTE.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateStarted extends SessionState {

    public SessionStateStarted(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateClosing(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSING);
    }

    @Override
    public ISessionState setStateEstablished(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.ESTABLISHED);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    /**
     * Uses the common doSendNextMessageFromQueue of SessionState, the same helper the established
     * state calls.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        super.doSendNextMessageFromQueue(session);
    }
}
