/*
 * State object for a session whose invitation is pending. It can move to ACCEPTING, to CLOSING or
 * to CLOSED_BY_REMOTE, each by returning the manager's shared instance. It never sends queued
 * messages itself.
 */
package com.sec.ims.common.internal.modules.im.sessions.states;

import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionInternals;
import com.sec.ims.common.internal.modules.im.sessions.SessionState;
import com.sec.ims.common.internal.modules.im.sessions.SessionStatesManager;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;

public class SessionStatePendingInvite extends SessionState {

    public SessionStatePendingInvite(ISessionData.State state, SessionStatesManager manager) {
        super(state, manager);
    }

    @Override
    public ISessionState setStateClosedByRemote(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSED_BY_REMOTE);
    }

    @Override
    public ISessionState setStateClosing(ISessionInternals session) throws IllegalStateException {
        return mManager.getState(ISessionData.State.CLOSING);
    }

    /**
     * ACCEPTING is the path on toward ESTABLISHED, since the accepting state allows only
     * ESTABLISHED or CLOSED_BY_REMOTE next.
     */
    @Override
    public ISessionState setStateAccepting(ISessionInternals session) throws IllegalSessionStateException {
        return mManager.getState(ISessionData.State.ACCEPTING);
    }

    /**
     * Empty, so messages queued while the invite is pending stay in the queue.
     */
    @Override
    public void sendNextMessageFromQueue(ISessionInternals session) {
        // EMPTY
    }
}
