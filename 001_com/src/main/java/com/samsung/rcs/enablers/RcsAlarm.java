/*
 * Native hook reporting an alarm's type, message id, result and count.
 */
package com.samsung.rcs.enablers;

public class RcsAlarm {
    public static native void alarmCallback(AlarmIF.AlarmType alarmType, int msgId, int result, int count) throws RcsException;
}
