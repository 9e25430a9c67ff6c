/*
 * Presence event pairing one URI with the set of service ids it supports; both references are
 * stored as passed and returned unchanged by the getters.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

import java.net.URI;
import java.util.Set;

/**
 * This class provides information on capability based services.
 * This is the interface where the client layer can get the information
 * of the capability based rich services for a particular uri.
 */
public class ServiceIdEvent implements IPresPresenceEvent {
    private URI mUri;
    private Set<String> mServiceId;

    public ServiceIdEvent(URI uri, Set<String> serviceId) {
        mUri = uri;
        // The set is kept by reference, not copied, so a caller that changes it after construction
        // also changes what getServiceId returns.
        mServiceId = serviceId;
    }

    /**
     * The Uri for which the Service Id's are requested for
     * @return The uri for which ServiceId is requested
     */
    public URI getUri() {
        return mUri;
    }

    /**
     * The service ids of the corresponding Uri supported.
     * If there are no services supported, then this object will be empty
     * @return The set of service Id
     */
    public Set<String> getServiceId() {
        return mServiceId;
    }
}
