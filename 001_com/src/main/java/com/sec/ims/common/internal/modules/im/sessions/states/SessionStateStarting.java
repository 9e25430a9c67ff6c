/*
 * State object for a session whose start has been requested. It waits to become STARTED, or
 * CLOSED_BY_REMOTE if the remote side ends it first, and it leaves the queue untouched.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateStarting extends SessionState {

    public SessionStateStarting(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateStarted(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.STARTED);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    /**
     * Empty, so send requests made while starting neither send a message nor call startSession
     * again.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        // EMPTY
    }
}
