/*
 * VoLTE notify event that pairs an int participant list with a string URI list, on top of the base
 * session fields.
 */
package com.sec.ims.common.external.engine.volte.events;

import com.google.common.base.Preconditions;

public class VolteNotifyEvent extends VoLTEEngineSessionEvent {

    private final int[] mParticipantList;

    private final String[] mURIList;

    public VolteNotifyEvent(int appType, int evntType, int sessionID, int subEventType,
            int[] participantList, String[] uriList) {
        super(appType, evntType, sessionID, subEventType);
        // Each array is checked only for null, which throws IllegalArgumentException, and not for
        // length. Both are kept by reference, so the getters return the caller's own arrays.
        Preconditions.checkArgument(participantList != null, "Participant list can't be null");
        Preconditions.checkArgument(uriList != null, "URI list can't be null");
        this.mParticipantList = participantList;
        this.mURIList = uriList;
    }

    public int[] getParticipantList() {
        return mParticipantList;
    }

    public String[] getURIList() {
        return mURIList;
    }

}
