package com.sec.ims.common.internal.framework.threading;

/**
 * Timer that calls back after a delay.
 */
public interface ITaskTimer {
    /**
     * Starts timer to count down to zero.
     *
     * @param delay             interval after which callback will be called
     * @param callback           interface to return from onTimePassed method
     *
     * @throws NullPointerException  if callback is null
     */
    void startTimer(long delay, ITaskTimerCallback callback) throws NullPointerException, IllegalStateException;

    /**
     * Stops timer.
     *
     * @throws IllegalStateException if ITaskTimer state is invalid
     */
    void stopTimer() throws IllegalStateException;

    /**
     * Callback interface for timer.
     */
    interface ITaskTimerCallback {
        /**
         * Called when registered time passed.
         */
        void onTimePassed();

        /**
         * Call to notify caller, that timer was stopped.
         */
        void onTimerStopped();
    }
}
