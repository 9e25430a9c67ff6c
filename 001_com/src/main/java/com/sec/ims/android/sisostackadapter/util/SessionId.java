/*
 * Key that pairs an app handle with a session handle in final fields and is compared by value, so
 * it can serve as a hash map key.
 */
package com.sec.ims.android.sisostackadapter.util;

import com.google.common.base.Preconditions;

/**
 * SessionId
 *
 * Identifier class for session-registered key in SessionMapper.
 * It consists of two elements: App Handle (registered handle) and Session Handle (core handle).
 */
public class SessionId<AppHandleType, SessionHandleType> {

    private final AppHandleType mAppHandle;
    private final SessionHandleType mSessionHandle;

    public SessionId(AppHandleType appHandle, SessionHandleType sessionHandle) {
        // Checking both handles here lets equals and hashCode dereference them freely. A null
        // argument throws IllegalArgumentException.
        Preconditions.checkArgument(appHandle != null, "appHandle can't be NULL");
        Preconditions.checkArgument(sessionHandle != null, "sessionHandle can't be NULL");

        mAppHandle = appHandle;
        mSessionHandle = sessionHandle;
    }

    public AppHandleType getAppHandle() {
        return mAppHandle;
    }

    public SessionHandleType getSessionHandle() {
        return mSessionHandle;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEquals = false;
        // Generic types are erased at runtime, so only the equals methods of the two handles
        // decide a match.
        if (other != null && other instanceof SessionId) {
            SessionId<?, ?> otherId = (SessionId<?, ?>)other;
            if (mAppHandle.equals(otherId.mAppHandle) && mSessionHandle.equals(otherId.mSessionHandle)) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // Summing the two hashes keeps equal ids hashing equally. With Integer handles, app 3 with
        // session 5 and app 5 with session 3 both hash to 8.
        return (mAppHandle.hashCode() + mSessionHandle.hashCode());
    }

    @Override
    public String toString() {
        return String.format("SessionId(appHandle=%s, sessionHandle=%s)", mAppHandle, mSessionHandle);
    }
}
