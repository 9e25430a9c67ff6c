/*
 * Presence event that wraps a map from URIs to strings, stored exactly as given to the
 * constructor.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

import java.net.URI;
import java.util.HashMap;

/**
 * Event carrying information for Incoming Invite event
 */
public class IncomingInviteEvent implements IPresPresenceEvent {
    private HashMap<URI, String> mMap;

    public IncomingInviteEvent(HashMap<URI, String> map) {
        mMap = map;
    }

    /**
     * Returns the same map instance that was passed in, so changes made by either holder are seen
     * by both.
     */
    public HashMap<URI,String> getData() {
        return mMap;
    }
}
