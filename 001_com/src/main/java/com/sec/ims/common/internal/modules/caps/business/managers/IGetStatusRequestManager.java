/*
 * Starts a status lookup for one URI and answers through the given callback.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;

import java.net.URI;

public interface IGetStatusRequestManager {

    void getStatusBusinessCall(URI uri, ICapabilityDiscovery.IGetStatusCallback callback);

}
