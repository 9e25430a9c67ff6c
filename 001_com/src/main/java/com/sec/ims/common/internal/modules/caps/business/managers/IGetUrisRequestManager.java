/*
 * Starts a lookup of URIs and answers through the given callback.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;

public interface IGetUrisRequestManager {

    void getUrisBusinessCall(ICapabilityDiscovery.IGetUrisCallback callback);

}
