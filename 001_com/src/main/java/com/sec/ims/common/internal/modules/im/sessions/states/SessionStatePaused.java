/*
 * State object for a paused session, which the established state enters only for conferences. It
 * may move to REJOINING or PENDING_INVITE. Any request to send a queued message starts a rejoin
 * first.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStatePaused extends SessionState {

    public SessionStatePaused(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateRejoining(ISessionInternals session) {
        return mManager.getState(ISessionData.State.REJOINING);
    }

    @Override
    public ISessionState setStatePendingInvite(ISessionInternals session) {
        return mManager.getState(ISessionData.State.PENDING_INVITE);
    }

    /**
     * The queued message is not sent here; a rejoin is started in its place.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session)
            throws IllegalSessionStateException {
        rejoin(session);
    }

    /**
     * Moves to REJOINING before calling rejoinSession, so the rejoin runs with the state already
     * changed. A refused transition throws and the rejoin request is skipped.
     */
    @Override
    public void rejoin(ISessionInternals session) throws IllegalSessionStateException {
        session.setStateRejoining();
        session.getInternalTaskHandler().rejoinSession(session);
    }
}
