/*
 * Adds an untyped payload to the raw event's four integer codes; the payload is not checked and
 * may be null.
 */
package com.sec.ims.common.external.engine.enhanced.contacts.events;

public class EnContactsEngineEvent extends EnContactsEngineRawEvent {
    private final Object mData;

    public EnContactsEngineEvent (int appType, int evntType, int sessionID, int subEventType, Object data) {
        super(appType, evntType, sessionID, subEventType);
        this.mData = data;
    }

    public Object getEabData (){
        return this.mData;
    }
}
