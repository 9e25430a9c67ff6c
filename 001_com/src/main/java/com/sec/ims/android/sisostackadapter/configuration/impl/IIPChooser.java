/*
 * Declares how a local IP address, or an ordered list of addresses, is picked for a network
 * interface from its candidates and the RCS and VoLTE configurations; the interface is annotated
 * with ThreadType.BUSINESS.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.InetAddress;
import java.util.List;
import java.util.Set;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIPChooser {
    /**
     * IPChooser returns one address here, or null when none fits or the configuration rules out
     * this interface.
     */
    public InetAddress chooseIp(INetworkState.NetInterfaceType interfaceType, Set<InetAddress> ipAddresses,
                                IRcsConfiguration rcsConfiguration, IVolteConfiguration volteConfiguration,
                                Set<CoreService> activeServices);

    /**
     * IPChooser returns an ordered list here, emptied under the same configuration rule that makes
     * chooseIp return null.
     */
    public List<InetAddress> getIpAddressList(INetworkState.NetInterfaceType interfaceType, Set<InetAddress> ipAddresses,
                                  IRcsConfiguration rcsConfiguration, IVolteConfiguration volteConfiguration,
                                  Set<CoreService> activeServices);
}
