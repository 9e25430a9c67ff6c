/*
 * State object for a session that the remote side closed. From here the session may move to
 * STARTING or PENDING_INVITE. A request to send the next queued message does not use the closed
 * session; it restarts the session instead.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateClosedByRemote extends SessionState {

    public SessionStateClosedByRemote(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateStarting(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.STARTING);
    }

    @Override
    public ISessionState setStatePendingInvite(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.PENDING_INVITE);
    }

    /**
     * Moves the session to STARTING before asking the internal task handler to start it. If the
     * transition is refused, the IllegalSessionStateException propagates and startSession is never
     * reached.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) throws IllegalSessionStateException {
        session.setStateStarting();
        session.getInternalTaskHandler().startSession(session);
    }
}
