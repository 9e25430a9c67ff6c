/*
 * State object for a session in the accepting phase. It allows only two moves, to ESTABLISHED or
 * to CLOSED_BY_REMOTE, and each returns the manager's shared instance for that state. It holds
 * queued messages back rather than sending them.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateAccepting extends SessionState {

    public SessionStateAccepting(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateEstablished(ISessionInternals session) {
        return mManager.getState(ISessionData.State.ESTABLISHED);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    /**
     * Empty body, so the message queue is left untouched while the session is accepting.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        // EMPTY
    }
}
