/*
 * State object for a session that the local user closed. Its overrides allow moves to REJOINING
 * and PENDING_INVITE. Sending the next queued message and an explicit rejoin both run the same
 * rejoin sequence, so a closed session is reopened on demand.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateClosedByUser extends SessionState {

    public SessionStateClosedByUser(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateRejoining(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.REJOINING);
    }

    @Override
    public ISessionState setStatePendingInvite(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.PENDING_INVITE);
    }

    /**
     * A queued message is not sent here; the session is rejoined instead, through the same path as
     * an explicit rejoin.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session)
            throws IllegalSessionStateException {
        rejoin(session);
    }

    /**
     * Switches the session to REJOINING before handing it to the task handler's rejoinSession. If
     * the transition throws, the rejoin request is skipped.
     */
    @Override
    public void rejoin(ISessionInternals session) throws IllegalSessionStateException {
        session.setStateRejoining();
        session.getInternalTaskHandler().rejoinSession(session);
    }
}
