/*
 * State object for a session whose rejoin has been requested by the closed-by-user or paused
 * states. It ends in ESTABLISHED on success or in CLOSED_BY_REMOTE. In the meantime it sends
 * nothing from the queue.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateRejoining extends SessionState {

    public SessionStateRejoining(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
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
     * Empty: a send request made during a rejoin neither sends a message nor starts a second
     * rejoin.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        // EMPTY
    }
}
