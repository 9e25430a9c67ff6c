/*
 * Immutable base for SMS engine events. It holds an application type, an event type and a session
 * ID, all set once in the constructor and read through getters.
 */
package com.sec.ims.common.external.engine.sms.events;

public abstract class SMSEngineSessionEvent {
    private final int mAppType;
    private final int mEventType;
    private final int mSessionID;

    public SMSEngineSessionEvent(int AppType,  int eventType, int sessionID) {
        mAppType = AppType;
        mEventType = eventType;
        mSessionID = sessionID;
    }

    public int getAppType() {
        return mAppType;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getSessionID() {
        return mSessionID;
    }

}
