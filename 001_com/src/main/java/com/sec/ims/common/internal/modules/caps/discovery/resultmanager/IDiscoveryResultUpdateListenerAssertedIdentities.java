package com.sec.ims.common.internal.modules.caps.discovery.resultmanager;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Set;

/**
 * Interface to get updated on results from multiple URIs capabilities discovery.
 */
public interface IDiscoveryResultUpdateListenerAssertedIdentities {

    /**
     * Notification about successfully performed multiple URIs capabilities discovery.
     *
     * @param uris              set of URIs taking part in capabilities discovery
     * @param indicators        currently indicated capabilities for such URI(s)
     * @param isQueryResult     whether it was reported as result of some, initiated by client of
     *                          this service, operation (query or capabilities discovery), or with
     *                          initiation by network stack
     * @throws NullPointerException             if some of mandatory argument values are not set
     */
    void onDiscoverySuccess(Set<URI> uris, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
            throws NullPointerException;

    /**
     * Notification about failure during multiple URIs capabilities discovery.
     *
     * @param uris          set of URIs taking part in capabilities discovery
     * @param e             exception reported, providing details about failure
     * @param isQueryResult whether it was reported as result of some, initiated by client of
     *                      this service, operation (query or capabilities discovery), or with
     *                      initiation by network stack
     * @throws NullPointerException             if some of mandatory argument values are not set
     */
    void onDiscoveryFailure(Set<URI> uris, Exception e, boolean isQueryResult)
            throws NullPointerException;
}
