/*
 * Asks for a URI to be added to or removed from discovery polling, with the outcome reported to
 * the callback.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;

import java.net.URI;

public interface IManagePollingRequestManager {

    void addToDiscoveryBusinessCall(URI uri, ICapabilityDiscovery.IPolling.IPollingCallback callback);

    void removeFromDiscoveryBusinessCall(URI uri, ICapabilityDiscovery.IPolling.IPollingCallback callback);

}
