/*
 * Declares a lookup of P-CSCF addresses for an interface and network type, returned grouped by IP
 * family.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.common.external.platform.INetworkState;

public interface IPCOIpGetter {

    public RcsRatController.XAN_PCOIpAddrList[] getPCSCFIpAddresses(INetworkState.NetInterfaceType nwkIf,
            RcsRatController.XANNetworkInfoType nwkInfoType);
}
