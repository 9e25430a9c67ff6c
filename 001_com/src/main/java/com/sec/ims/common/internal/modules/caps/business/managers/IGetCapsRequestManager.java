/*
 * Starts a capabilities lookup for one URI and answers through the given callback.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;

import java.net.URI;

public interface IGetCapsRequestManager {

    void getCapsBusinessCall(URI uri, ICapabilityDiscovery.IGetCapabilitiesCallback callback);

}
