/*
 * Callback taking an untyped registration event, plus a request to send registration status.
 */
package com.samsung.rcs.enablers;

public interface IIMSCoreNotificationEventCallback {
    public void onImsRegistrationEvent(Object infoReg);

    public void sendREGStatus();
}
