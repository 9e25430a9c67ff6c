package com.sec.ims.android.sisostackadapter.util;

import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.Map;
import java.util.Set;

/**
 * IBearerState
 *
 * This interface represents bearer status of the network.
 *
 */
public interface IBearerState extends INetworkState {

    /**
     * Return Network Service Type for the given NetInterface.
     *
     * @param interfaceType One of the supported NetInterface types
     * @return The corresponding XANNwkSvcType
     */
    XANNwkSvcType getXanNwkSvcType(final NetInterfaceType interfaceType);

    /**
     * Return Network Information Type for the given NetInterface.
     *
     * @param interfaceType One of the supported NetInterface types
     * @return The corresponding XANNetworkInfoType
     */
    XANNetworkInfoType getXanNwkInfoType(final NetInterfaceType interfaceType);

    /**
     * Return Service Type for the given NetInterface.
     *
     * @param interfaceType One of the supported NetInterface types
     * @return The corresponding XANSvcType
     */
    XANSvcType getSvcType(final NetInterfaceType interfaceType);

    /**
     * Return mapping from registered XANNwkSvcType to its available NetworkType.
     *
     * @return Map of XANNwkSvcType and XANNetworkInfoType
     */
    Map<XANNwkSvcType, XANNetworkInfoType> getAvailableBearers();

    /**
     * Return mapping from registered XANNwkSvcType to its available XanImsIPAddrType.
     *
     * @return Map of XANNwkSvcType and Set&lt;XanImsIPAddrType&gt;
     */
    Map<XANNwkSvcType, Set<XanImsIPAddrType>> getAvailableIpTypes();
}
