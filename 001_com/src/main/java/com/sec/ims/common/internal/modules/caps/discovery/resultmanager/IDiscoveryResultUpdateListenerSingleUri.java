package com.sec.ims.common.internal.modules.caps.discovery.resultmanager;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Set;

/**
 * Interface to get updated on results from single URI capabilities discovery.
 */
public interface IDiscoveryResultUpdateListenerSingleUri {

    /**
     * Notification about successfully performed single URI capabilities discovery.
     *
     * @param uri           URI taking part in capabilities discovery
     * @param indicators    currently indicated capabilities for such URI(s)
     * @param isQueryResult whether it was reported as result of some, initiated by client of
     *                      this service, operation (query or capabilities discovery), or with
     *                      initiation by network stack
     * @throws NullPointerException             if some of mandatory argument values are not set
     */
    void onDiscoverySuccess(URI uri, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
            throws NullPointerException;

    /**
     * Notification about failure during single URI capabilities discovery.
     *
     * @param uri           URI taking part in capabilities discovery
     * @param e             exception reported, providing details about failure
     * @param isQueryResult whether it was reported as result of some, initiated by client of
     *                      this service, operation (query or capabilities discovery), or with
     *                      initiation by network stack
     * @throws NullPointerException             if some of mandatory argument values are not set
     */
    void onDiscoveryFailure(URI uri, Exception e, boolean isQueryResult)
            throws NullPointerException;
}
