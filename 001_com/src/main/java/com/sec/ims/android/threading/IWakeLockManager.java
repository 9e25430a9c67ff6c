/*
 * Hands out a fresh wake-lock handle on every acquire call.
 */
package com.sec.ims.android.threading;

public interface IWakeLockManager {

    /**
     * Acquires new wake lock
     * @return WakeLock
     */
    public IWakeLock acquire();

}
