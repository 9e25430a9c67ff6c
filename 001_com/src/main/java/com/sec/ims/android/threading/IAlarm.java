/*
 * Contract between a wake-up source and its listeners: callers ask for a wake-up at an absolute
 * time, and each registered listener's onAlarm runs when it fires. AndroidTaskScheduler registers
 * itself as one such listener.
 */
package com.sec.ims.android.threading;

public interface IAlarm {

    /**
     * Sets alarm time
     *
     * @param timestamp Timestamp in absolute time
     */
    public void requestAlarm(final long timestamp);

    /**
     * Add listener to be notified about alarm
     *
     * @param listener Listener to be notified
     * @throws NullPointerException If null
     * @throws IllegalArgumentException If already added
     */
    public void addListener(final IAlarmListener listener) throws NullPointerException, IllegalArgumentException;

    /**
     * Removes listener from being notified
     *
     * @param listener Listener to be removed
     * @throws NullPointerException If null
     * @throws IllegalArgumentException If already removed
     */
    public void removeListener(final IAlarmListener listener) throws NullPointerException, IllegalArgumentException;

    /**
     * Interface for alarm listeners
     */
    public interface IAlarmListener {

        /**
         * Invoked on alarm
         */
        public void onAlarm();

    }

}
