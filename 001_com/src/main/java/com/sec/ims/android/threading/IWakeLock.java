/*
 * Handle for one hold on the device wake lock, released exactly once.
 */
package com.sec.ims.android.threading;

public interface IWakeLock {

    /**
     * Release wakelock
     *
     * @throws IllegalStateException If already released
     */
    public void release() throws IllegalStateException;

}
