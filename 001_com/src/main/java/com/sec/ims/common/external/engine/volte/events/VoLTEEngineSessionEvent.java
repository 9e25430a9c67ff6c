/*
 * Abstract, immutable base for VoLTE session events. The constructor fixes the application type,
 * event type, session ID and sub-event type, and VolteImsEvent and VolteNotifyEvent extend it with
 * their payloads.
 */
package com.sec.ims.common.external.engine.volte.events;

public abstract class VoLTEEngineSessionEvent {
    private final int mAppType;

    private final int mEventType;

    private final int mSessionID;

    private final int mSubEventType;

    /**
     * Arguments come in the order app type, event type, session ID, sub-event type. Subclasses
     * pass them straight through.
     */
    public VoLTEEngineSessionEvent(int appType, int evntType, int sessionID, int subEventType) {
        mAppType = appType;
        mEventType = evntType;
        mSessionID = sessionID;
        mSubEventType = subEventType;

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

    public int getSubEventType() {
        return mSubEventType;
    }

}
