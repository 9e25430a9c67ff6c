/*
 * Picks which local IP address, or ordered list of addresses, to use on a network interface. Both
 * public methods first fetch the interface's preferred address types from the injected
 * IPrefIpTypeGetter and select among the given addresses by IP family. They then discard the
 * result if the VoLTE and RCS configuration rules out that interface. A preference list that is
 * null or empty, or that names both IPv4 and IPv6, counts as no preference, and the default then
 * favours IPv6.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

public class IPChooser implements IIPChooser {

    private final static String LOG_TAG = IPChooser.class.getSimpleName();
    /**
     * Strings returned by getIPType for an RCS LBO P-CSCF address of the matching type.
     */
    private static final String IPv6 = "IPv6";
    private static final String IPv4 = "IPv4";
    private final IPrefIpTypeGetter mPrefIpTypeGetter;

    @Inject
    public IPChooser(IPrefIpTypeGetter prefIpTypeGetter) {
        // Construction fails with NullPointerException and this message when no getter is
        // injected.
        mPrefIpTypeGetter = Preconditions.checkNotNull(prefIpTypeGetter, "VoLTE Pref Ip Type Getter can't be null!!");
    }

    @Override
    public InetAddress chooseIp(INetworkState.NetInterfaceType interfaceType, Set<InetAddress> ipAddresses,
                                 IRcsConfiguration rcsConfiguration, IVolteConfiguration volteConfiguration,
                                 Set<CoreService> activeServices) {

        Preconditions.checkNotNull(ipAddresses);
        Preconditions.checkNotNull(rcsConfiguration);
        Preconditions.checkNotNull(volteConfiguration);
        Preconditions.checkNotNull(activeServices);

        // Fetched on every call rather than held, so each selection uses the getter's current
        // answer.
        List<RcsRatController.XanImsIPAddrType> prefIpTypeList
                = mPrefIpTypeGetter.getPrefIpTypeList(interfaceType);

        InetAddress retVal = getIPAddress(ipAddresses,prefIpTypeList);

        // The address is chosen first and only then dropped, so the preference lookup runs even
        // when null is returned; canAddressBeReturned decides which configurations yield null.
        if(!canAddressBeReturned(interfaceType, rcsConfiguration, volteConfiguration))
            retVal = null;
        return retVal;
    }

    /**
     * Maps the configuration to an address-type string. With VoLTE enabled it gives the VoLTE
     * P-CSCF address type for the interface, except that FQDN in any letter case gives null.
     * Otherwise, with RCS enabled, it gives IPv6 or IPv4 from the first LBO P-CSCF pair, which
     * must therefore exist. With neither enabled it gives null.
     */
    private String getIPType(INetworkState.NetInterfaceType interfaceType,
                             IVolteConfiguration volteConfiguration, IRcsConfiguration rcsConfiguration) {
        String retVal = null;
        if(volteConfiguration.isVolteEnabled()) {
            retVal = volteConfiguration.getPCSCFAddressType(interfaceType);
            if("FQDN".equalsIgnoreCase(retVal))
                retVal = null;
        } else if(rcsConfiguration.isRcsEnabled()) {
            IRcsConfiguration.LboPcscfAddressPair pair =
                    rcsConfiguration.getLboPcscfAddressPairList().get(0);
            if(pair.getAddressType() == IRcsConfiguration.LboPcscfAddressPair.LboPcscfAddressType.IPv6) {
                retVal = IPv6;
            } else {
                retVal = IPv4;
            }
        }
        return retVal;
    }

    private InetAddress getIPAddress(Set<InetAddress> availIpList,
                                     List<RcsRatController.XanImsIPAddrType> prefIpTypeList) {

        InetAddress address = null;
        if(needToChooseDeafultIpType(prefIpTypeList )) {
            address = getDefaultPreferredIpType(availIpList);
        } else {
            for(InetAddress availIp : availIpList) {
                // The host-address text decides the family; an address whose text is neither IPv4
                // nor IPv6 is skipped.
                if(InetAddressUtils.isIPv4Address(availIp.getHostAddress())
                        && prefIpTypeList.contains(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4)) {
                    address = availIp;
                    break;
                }
                if(InetAddressUtils.isIPv6Address(availIp.getHostAddress())
                        && prefIpTypeList.contains(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6)) {
                    address = availIp;
                    break;
                }
            }
        }
        return address;
    }

    /**
     * True for a null or empty preference string.
     */
    private boolean needToChooseDeafultIpType(String prefIp) {
        boolean retVal = false;
        if(prefIp == null || prefIp.length() == 0) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * True when the list is null or empty, or names both IPv4 and IPv6, so that neither family
     * outranks the other and the IPv6-first default applies. A list naming just one of the two
     * families gives false.
     */
    private boolean needToChooseDeafultIpType(List<RcsRatController.XanImsIPAddrType> prefIpTypeList) {
        boolean retVal = false;
        if(prefIpTypeList == null || prefIpTypeList.isEmpty()) {
            retVal = true;
        } else {
            if(prefIpTypeList.contains(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4)
               && prefIpTypeList.contains(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6)) {
                retVal = true;
            }
        }
        return retVal;
    }

    private InetAddress getDefaultPreferredIpType(Set<InetAddress> ipList) {
        InetAddress address = null;
        for (InetAddress ip : ipList) {
            if (InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                address = ip;
            } else if (InetAddressUtils.isIPv6Address(ip.getHostAddress())) {
                address = ip;
                break;
            }
        }
        return address;
    }

    @Override
    public List<InetAddress> getIpAddressList(INetworkState.NetInterfaceType interfaceType, Set<InetAddress> ipAddresses,
                                  IRcsConfiguration rcsConfiguration, IVolteConfiguration volteConfiguration,
                                  Set<CoreService> activeServices) {

        // A new list is built on each call and handed to the caller.
        List<InetAddress> ipAddressList = new ArrayList<InetAddress>();
        Preconditions.checkNotNull(ipAddresses);
        Preconditions.checkNotNull(rcsConfiguration);
        Preconditions.checkNotNull(volteConfiguration);
        Preconditions.checkNotNull(activeServices);
        InetAddress ipV4Addr = null;
        InetAddress ipV6Addr = null;
        List<RcsRatController.XanImsIPAddrType> prefIpTypeList
                = mPrefIpTypeGetter.getPrefIpTypeList(interfaceType);
        // Keeps one address per family: a later address of the same family replaces an earlier
        // one, so at most one IPv4 and one IPv6 survive the loop.
        for( InetAddress ip : ipAddresses) {
            Log.d(LOG_TAG,  "ip = " +ip.getHostAddress());
            if(InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                ipV4Addr = ip;
            } else if(InetAddressUtils.isIPv6Address(ip.getHostAddress())) {
                ipV6Addr = ip;
            }
        }

        if(needToChooseDeafultIpType(prefIpTypeList)) {
            if (ipV6Addr != null && !TextUtils.isEmpty(ipV6Addr.getHostAddress()))
                ipAddressList.add(ipV6Addr);
            if (ipV4Addr != null && !TextUtils.isEmpty(ipV4Addr.getHostAddress()))
                ipAddressList.add(ipV4Addr);

        } else {

            // Reached only when the list names just one of the two families, so only that family's
            // address, if any, is added; other types in the list add nothing.
            for (RcsRatController.XanImsIPAddrType ipType :prefIpTypeList) {

                if (RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4.equals(ipType)) {
                    if (ipV4Addr != null && !TextUtils.isEmpty(ipV4Addr.getHostAddress()))
                        ipAddressList.add(ipV4Addr);
                } else if (RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6.equals(ipType)) {
                    if (ipV6Addr != null && !TextUtils.isEmpty(ipV6Addr.getHostAddress()))
                        ipAddressList.add(ipV6Addr);
                }
            }
        }

        // Clearing instead of returning null keeps the result non-null for callers.
        if(!canAddressBeReturned(interfaceType, rcsConfiguration, volteConfiguration))
            ipAddressList.clear();

        for (InetAddress ip : ipAddressList) {
            Log.d(LOG_TAG, "ip List ip -" + ip);
        }
        return ipAddressList;
    }


    /**
     * Gate shared by both public methods. With VoLTE enabled it is true only if the VoLTE
     * preferred-PDN set contains the interface. With VoLTE off and RCS on it is always true,
     * because the block is skipped. With both off it is false. Example: VoLTE off and RCS on gives
     * true without consulting the PDN set.
     */
    private boolean canAddressBeReturned(INetworkState.NetInterfaceType interfaceType,
                                         IRcsConfiguration rcsConfiguration,  IVolteConfiguration volteConfiguration) {
        boolean retVal = true;
        if (volteConfiguration.isVolteEnabled() || (!rcsConfiguration.isRcsEnabled())) {
            Set<INetworkState.NetInterfaceType> prefInterfaceSet =
                    volteConfiguration.getPreferredPDNConfiguration();
            if (!volteConfiguration.isVolteEnabled() || prefInterfaceSet == null ||
                    (!prefInterfaceSet.contains(interfaceType))) {
                retVal = false;
            }
        }

        return retVal;
    }
}
