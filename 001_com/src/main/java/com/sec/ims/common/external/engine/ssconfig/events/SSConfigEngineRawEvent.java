/*
 * Abstract, immutable base holding the event type, session ID and sub-event type for SS config
 * events. Its protected constructor means only subclasses or same-package code create instances.
 */
package com.sec.ims.common.external.engine.ssconfig.events;

public abstract class SSConfigEngineRawEvent {

    private final int mEventType;
    private final int mSubEventType;
    private final int mSessionID;

    /**
     * Parameters come in the order event type, session ID, sub-event type, which differs from the
     * order the fields are declared. Because all three are ints, swapping two of them still
     * compiles.
     */
    protected SSConfigEngineRawEvent(final int eventType, final int sessionID, final int subEventType) {

        this.mEventType = eventType;
        this.mSessionID = sessionID;
        this.mSubEventType = subEventType;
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
