/*
 * Concrete SS config event that adds an untyped payload to the event type, session ID and
 * sub-event type held by its raw base. Receivers must cast the result of getSSConfigData to the
 * class they expect.
 */
package com.sec.ims.common.external.engine.ssconfig.events;

public class SSConfigEngineEvent extends SSConfigEngineRawEvent {

    private final Object mData;

    public SSConfigEngineEvent(final int evntType, final int sessionID, final int subEventType, final Object data) {

        // The arguments go to the base constructor in the same order: event type, session ID, then
        // sub-event type.
        super(evntType, sessionID, subEventType);
        this.mData = data;
    }

    public Object getSSConfigData() {
        return mData;
    }

}
