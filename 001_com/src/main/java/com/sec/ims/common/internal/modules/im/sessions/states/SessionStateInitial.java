/*
 * State object for a session that has not started yet. Sending an invitation and sending the next
 * queued message follow the same path: the session moves to STARTING, then the internal task
 * handler is asked to start it.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStateInitial extends SessionState {

    public SessionStateInitial(ISessionData.State state, SessionStatesManager manager) {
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
     * The state change comes first, so startSession runs with the session already in STARTING. If
     * the transition throws, startSession is never called.
     */
    @Override
    public void sendInvitation(ISessionInternals session) throws IllegalSessionStateException {
        session.setStateStarting();
        session.getInternalTaskHandler().startSession(session);
    }

    /**
     * Same sequence as sendInvitation: a queued message starts the session instead of being sent
     * right away.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) throws IllegalSessionStateException {
        session.setStateStarting();
        session.getInternalTaskHandler().startSession(session);
    }
}
