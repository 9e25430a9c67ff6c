/*
 * Starts a dedicated bearer for a given PDN type, returning the request state, and stops it.
 */
package com.sec.ims.android.platform;

import com.sec.ims.common.external.platform.INetworkState;

public interface IDedicatedPDNController {
    public INetworkState.DedicatedPDNRequestState startDedicatedBearer(INetworkState.DedicatedPDNType target);
    public void stopDedicatedBearer(INetworkState.DedicatedPDNType target);
}
