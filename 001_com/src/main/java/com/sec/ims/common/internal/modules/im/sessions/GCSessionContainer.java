/*
 * Keeps the active group chat sessions in a map keyed by session id, and records for each one the
 * wall-clock millisecond at which it was added. add accepts a session only if it is GROUP or
 * GROUP_SF, has an id and an engine session, and is not already present. After that, lookups,
 * removal and getAll all work on the id map. The stored add time lets get() with no argument
 * return the most recently added session. The map is a plain HashMap with no locking, so callers
 * that share one container must serialize their calls.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData.Type;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCSessionContainer implements IGCSessionContainer {

    /**
     * Pairs a session with the epoch milliseconds taken when it was wrapped, which is the moment
     * add stored it.
     */
    private static class SessionInfo  {

        private IActiveSession mSession;
        private Long mTimestamp;

        public SessionInfo(IActiveSession session) {
            mSession = session;
            Date date= new Date();
            // Going through Timestamp gives the same millisecond value as date.getTime().
            mTimestamp = new Timestamp(date.getTime()).getTime();
        }

        public IActiveSession getSession() {
            return mSession;
        }

        public Long getTimestamp() {
            return mTimestamp;
        }

    }

    /**
     * Keyed by session.getId(). add rejects duplicate ids, so each id maps to exactly one entry.
     */
    private Map<Long, SessionInfo> mMap = new HashMap<Long, SessionInfo>();


    public GCSessionContainer() {
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public boolean has(IActiveSession session) throws NullPointerException {
        checkNotNull(session, "session is null");
        return mMap.containsKey(session.getId());
    }

    @Override
    public boolean has(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");
        return mMap.containsKey(id);
    }

    @Override
    public IActiveSession get(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");
        SessionInfo  sessInfo = mMap.get(id);
        return sessInfo != null ? sessInfo.getSession() : null;
    }

    @Override
    public IActiveSession get() {
        /* Get most recently added session */
        IActiveSession session = null;
        // Starting at 0 works because epoch timestamps are positive. The comparison is strictly
        // greater-than, so if two sessions were added in the same millisecond, the one the HashMap
        // yields first wins. An empty map returns null.
        Long latest = 0L;
        for (SessionInfo sessInfo : mMap.values()) {
            Long timestamp = sessInfo.getTimestamp();
            if (timestamp > latest) {
                latest = timestamp;
                session = sessInfo.getSession();
            }
        }
        return session;
    }

    @Override
    public IActiveSession getSF() {
        // Always returns null here; group sessions, GROUP_SF ones included, are reached by id or
        // through getAll.
        return null;
    }

    @Override
    public void add(IActiveSession session) throws IllegalArgumentException, NullPointerException {
        checkNotNull(session, "session is null");

        Long sessionId = session.getId();

        // The checks run in this order and stop at the first failure. For example, a SINGLE
        // session with a valid id fails the type check with IllegalArgumentException before the
        // duplicate check is reached.
        checkArgument(sessionId != null, "session Id is null");

        Type type = session.getType();
        checkArgument(type == Type.GROUP || type == Type.GROUP_SF,
                "cannot add SC session to GC container");

        checkArgument(mMap.containsKey(sessionId) == false, "session already exist");

        checkNotNull(session.getEngineSession(), "engineSession is null");

        mMap.put(sessionId, new SessionInfo(session));
    }

    @Override
    public void remove(IActiveSession session) throws NullPointerException {
        checkNotNull(session, "session is null");
        // A session with a null id removes nothing, because add never stores a null key.
        mMap.remove(session.getId());
    }

    @Override
    public void remove(Long id) throws NullPointerException {
        checkNotNull(id, "id is null");
        mMap.remove(id);
    }

    @Override
    public List<IActiveSession> getAll() {
        // Builds a fresh list on each call, so callers may modify it. Its order follows HashMap
        // iteration, not insertion order.
        List<IActiveSession> sessions = new ArrayList<IActiveSession>();
        for (SessionInfo sessInfo : mMap.values()) {
            sessions.add(sessInfo.getSession());
        }
        return sessions;
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }

}
