/*
 * Keeps a one-to-one map from session keys to sessions, with checked registration, lookup and
 * removal. A key must be registered before get. A key cannot be registered again until it is
 * unregistered or the map is cleared.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;

import java.util.HashMap;
import java.util.Map;

public class SessionMapper<KeyType, SessionType> implements ISessionMapper<KeyType, SessionType> {
    private final Map<KeyType, SessionType> mIdToSessionMap = new HashMap<KeyType, SessionType>();

    @Inject
    public SessionMapper() {
    }

    @Override
    public void register(final KeyType sessionId, final SessionType session) {
        Preconditions.checkArgument(sessionId != null, "sessionId can't be NULL");
        Preconditions.checkArgument(session != null, "session can't be NULL");
        // A duplicate key throws IllegalStateException, so an existing session is never silently
        // replaced.
        Preconditions.checkState(isMapped(sessionId) == false, "sessionId already registered: " + sessionId);

        mIdToSessionMap.put(sessionId, session);
    }

    @Override
    public void unregister(final KeyType sessionId) throws IllegalArgumentException {
        Preconditions.checkArgument(sessionId != null, "sessionId can't be NULL");

        // Removing a key that is not mapped does nothing.
        mIdToSessionMap.remove(sessionId);
    }

    @Override
    public SessionType get(KeyType sessionId) {
        Preconditions.checkArgument(sessionId != null, "sessionId can't be NULL");
        // Unmapped keys throw IllegalArgumentException here, so get never returns null for a
        // missing key; callers wanting a soft check call isMapped first.
        Preconditions.checkArgument(isMapped(sessionId), "sessionId is not mapped!: " + sessionId);

        return mIdToSessionMap.get(sessionId);
    }

    @Override
    public boolean isMapped(KeyType sessionId) {
        Preconditions.checkArgument(sessionId != null, "sessionId can't be NULL");

        return mIdToSessionMap.containsKey(sessionId);
    }

    @Override
    public void clear() {
        mIdToSessionMap.clear();
    }
}
