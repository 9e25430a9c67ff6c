/*
 * Supplies the preferred IP address types per network interface; IPChooser uses them to pick
 * candidate addresses.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.List;

public interface IPrefIpTypeGetter {

    public List<RcsRatController.XanImsIPAddrType> getPrefIpTypeList(INetworkState.NetInterfaceType nwInterfaceType);
}
