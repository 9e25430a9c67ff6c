package com.samsung.rcs.enablers;

/**
 * Interface for wakelock.
 *
 */
public interface FwkWakelockIF {

    /**
     * To acquire timed wakelock.
     * @param duration timed wakelock duration
     */
    void acquireWakelock(long duration);

    /**
     * To acquire default wakelock.
     */
    void acquireWakelock();

    /**
     * To release wakelock.
     * @param releaseall release all wakelock owned by process
     */
    void releaseWakelock(boolean releaseall);
}
