/*
 * State object for a session being closed locally. It ends as CLOSED_BY_USER or, if the remote
 * side finishes first, as CLOSED_BY_REMOTE; each move returns the manager's shared state instance.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateClosing extends SessionState {

    public SessionStateClosing(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateClosedByUser(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSED_BY_USER);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    /**
     * Empty body: while the session is closing, no queued message is sent and no restart or rejoin
     * is started.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {

    }
}
