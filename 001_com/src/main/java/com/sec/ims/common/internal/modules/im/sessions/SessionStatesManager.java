/*
 * Keeps one state object for each session State value and hands them out on request, so code that
 * moves a session between states can look up the target object instead of building a new one. The
 * constructor builds all eleven states up front. It passes each state its own enum value and a
 * reference back to this manager, so a state object can fetch other states through getState when
 * it carries out a transition. After construction the table is only read.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.ACCEPTING;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.CLOSED_BY_REMOTE;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.CLOSED_BY_USER;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.CLOSING;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.ESTABLISHED;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.INITIAL;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.PAUSED;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.PENDING_INVITE;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.REJOINING;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.STARTED;
import static com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State.STARTING;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.State;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionState;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateAccepting;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateClosedByRemote;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateClosedByUser;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateClosing;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateEstablished;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateInitial;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStatePaused;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStatePendingInvite;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateRejoining;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateStarted;
import com.sec.ims.common.internal.modules.im.sessions.states.SessionStateStarting;

import java.util.HashMap;
import java.util.Map;

/**
 * Guice's Singleton scope means one injector shares a single manager, and so a single set of state
 * objects, among all sessions it serves.
 */
@Singleton
public class SessionStatesManager {
    /**
     * Filled only in the constructor and never changed afterwards, so a State value that was not
     * put here makes getState return null.
     */
    private Map<State, ISessionState> mStates = new HashMap<State, ISessionState>();

    /**
     * Entries are added in order, so while an earlier state's constructor runs the later states
     * are not yet in the map. State constructors therefore must not rely on getState.
     */
    public SessionStatesManager() {
        mStates.put(INITIAL, new SessionStateInitial(INITIAL, this));
        mStates.put(STARTING, new SessionStateStarting(STARTING, this));
        mStates.put(STARTED, new SessionStateStarted(STARTED, this));
        mStates.put(ESTABLISHED, new SessionStateEstablished(ESTABLISHED, this));
        mStates.put(ACCEPTING, new SessionStateAccepting(ACCEPTING, this));
        mStates.put(CLOSING, new SessionStateClosing(CLOSING, this));
        mStates.put(CLOSED_BY_REMOTE, new SessionStateClosedByRemote(CLOSED_BY_REMOTE, this));
        mStates.put(CLOSED_BY_USER, new SessionStateClosedByUser(CLOSED_BY_USER, this));
        mStates.put(REJOINING, new SessionStateRejoining(REJOINING, this));
        mStates.put(PENDING_INVITE, new SessionStatePendingInvite(PENDING_INVITE, this));
        mStates.put(PAUSED, new SessionStatePaused(PAUSED, this));
    }

    /**
     * Plain map lookup: it returns the shared instance for a registered value, and null for a null
     * or unregistered value.
     */
    public ISessionState getState(State state) {
        return mStates.get(state);
    }
}
