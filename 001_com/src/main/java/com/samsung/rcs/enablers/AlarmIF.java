/*
 * Contract for setting timers tagged by AlarmType and identified by an integer id, cancelling them
 * by id, and reading elapsed realtime.
 */
package com.samsung.rcs.enablers;

public interface AlarmIF {
    public static enum  AlarmType {
        REFRESH_REGISTER,
        INVALID,
        SLEEP
    }
    void alarmSetRequest(AlarmType eTimerType, int timerId, long interval, int delTmrAppId, int delTmrOption) throws RcsException;
    void alarmCancelRequest(int timerId);
    long getSystemElapsedRealtime();
}
