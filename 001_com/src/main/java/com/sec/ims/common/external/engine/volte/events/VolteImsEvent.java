/*
 * VoLTE session event that adds a raw byte payload and a required VolteParams to the base session
 * fields.
 */
package com.sec.ims.common.external.engine.volte.events;

import com.google.common.base.Preconditions;

public class VolteImsEvent extends VoLTEEngineSessionEvent {

    private final VolteParams mParams;

    private final byte[] mData;

    public VolteImsEvent(int appType, int evntType, int sessionID, int subEventType, byte[] data,
            VolteParams param) {
        super(appType, evntType, sessionID, subEventType);
        // Guava's checkArgument throws IllegalArgumentException when param is null, so
        // getVolteParams never returns null. The data array is not checked and may be null.
        Preconditions.checkArgument(param != null, "Volte params can't be null");
        this.mData = data;
        this.mParams = param;
    }

    public byte[] getVolteImsEventData() {
        return mData;
    }

    public VolteParams getVolteParams() {
        return mParams;
    }

}
