/*
 * Collects the P-CSCF server addresses for a network interface and packs them into a fixed
 * two-slot array grouped by IP family. For the emergency interface the addresses come straight
 * from INetworkState. For the other interfaces, the VoLTE configuration supplies system-property
 * names by LTE or eHRPD network type, each property is read, and unspecified addresses are
 * dropped. Addresses gather in an insertion-ordered map keyed by address text, so duplicates
 * collapse and first-seen order is kept. createArrFromMap then splits them by family. Both lookup
 * tables are filled once in the constructor and only read afterwards.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.RcsRatController;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

public class PCOIpGetter implements IPCOIpGetter {

    public static final String LOG_TAG = IPCOIpGetter.class.getSimpleName();
    private ISystemProperties mSystemProperties;
    /**
     * Exact address strings treated as unset; a property holding one of them yields no address.
     */
    private Set<String> INVALID_IP_COLLEC;
    /**
     * Maps an interface type to the name passed to the VoLTE PCO property lookups; interfaces
     * missing from the map get no property-based addresses.
     */
    private Map<INetworkState.NetInterfaceType, String>  NWK_IF_TO_NAME_MAP ;

    private IStackConfiguration mStackConfiguration;
    private INetworkState mNetworkState;

    @Inject
    public PCOIpGetter(ISystemProperties sysProperties, IStackConfiguration stackConfiguration,
                       INetworkState networkState) {
        // Each collaborator is required; a null one fails construction with NullPointerException
        // and the given message.
        mSystemProperties = Preconditions.checkNotNull(sysProperties, "system Property cant be null");
        mStackConfiguration = Preconditions.checkNotNull(stackConfiguration, "Stack Configuration cannot be null");
        mNetworkState = Preconditions.checkNotNull(networkState, "NetworkState cannot be null");

        INVALID_IP_COLLEC = new HashSet<String>();
        INVALID_IP_COLLEC.add("::");
        INVALID_IP_COLLEC.add("0:0:0:0:0:0:0:0");
        INVALID_IP_COLLEC.add("0.0.0.0");
        NWK_IF_TO_NAME_MAP = new HashMap<INetworkState.NetInterfaceType, String>();
        NWK_IF_TO_NAME_MAP.put(INetworkState.NetInterfaceType.MOBILE, "HDR_INET");
        NWK_IF_TO_NAME_MAP.put(INetworkState.NetInterfaceType.MOBILE_IMS, "HDR_IMS");
        NWK_IF_TO_NAME_MAP.put(INetworkState.NetInterfaceType.MOBILE_EPDN, "HDR_EPDN");
        NWK_IF_TO_NAME_MAP.put(INetworkState.NetInterfaceType.WIFI, "WIFI");
    }

    @Override
    public  RcsRatController.XAN_PCOIpAddrList[] getPCSCFIpAddresses(INetworkState.NetInterfaceType nwkIf,
            RcsRatController.XANNetworkInfoType nwkInfoType) {

        Map<String, RcsRatController.XanImsIPAddrType> addrList =
                new LinkedHashMap<String, RcsRatController.XanImsIPAddrType>();
        // The emergency branch skips both the property lookup and the invalid-address filter,
        // taking whatever the network state reports for the interface.
        if(nwkIf == INetworkState.NetInterfaceType.MOBILE_EPDN) {
            List<String> emergencyPcscfAddressList = mNetworkState.getPcscfAddress(
                    nwkIf);
            for (String pcscfAddress : emergencyPcscfAddressList) {
                // Putting an address that is already in the map keeps its original position, since
                // LinkedHashMap order ignores re-insertion.
                addrList.put(pcscfAddress, getIpAddrType(pcscfAddress));
            }
        } else {
            // Never null, because getPropertiesList always builds a list; an empty one means the
            // interface or network type has no mapped properties.
            List<String> addrPropList = getPropertiesList(nwkIf, nwkInfoType);
            if(addrPropList != null && !addrPropList.isEmpty()) {
                for (String ipProp : addrPropList) {
                    String ipaddr = null;
                    Log.d(LOG_TAG, "IP Prop = " + ipProp);
                    ipaddr = getAddrFromProperty(ipProp);
                    // Drops properties that are unset or empty, or that held an unspecified
                    // address.
                    if (ipaddr != null && ipaddr.length() > 0) {
                        addrList.put(ipaddr, getIpAddrType(ipaddr));
                    }
                }
            } else {
                Log.d(LOG_TAG, "No IP Retrieved for this interface [" + nwkIf + "]");
            }
        }

        return createArrFromMap(addrList);
    }


    /**
     * Returns a new list of property names. EHRPD and LTE network types each use their own VoLTE
     * lookup. Any other network type, an unmapped interface, or a null answer from the
     * configuration gives an empty list.
     */
    private List<String> getPropertiesList(INetworkState.NetInterfaceType nwkIf,
                                           RcsRatController.XANNetworkInfoType nwkInfoType) {
        List<String> retVal = new ArrayList<String>();
        List<String> propList = null;
        // Taken from the stack configuration on each call instead of being cached in a field.
        IVolteConfiguration volteConfiguration = mStackConfiguration.getVolteConfiguration();
        if(NWK_IF_TO_NAME_MAP.containsKey(nwkIf)) {
            if(RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_EHRPD.equals(nwkInfoType)) {
                propList = volteConfiguration.getEhrpdPCOProperties(NWK_IF_TO_NAME_MAP.get(nwkIf));
            } else if(RcsRatController.XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_LTE.equals(nwkInfoType)) {
                propList = volteConfiguration.getLtePCOProperties(NWK_IF_TO_NAME_MAP.get(nwkIf));
            }
        }
        if(propList != null) {
            retVal.addAll(propList);
        }
        return retVal;
    }

    /**
     * Reads the system property with this name. It returns the value, or null when the value is
     * one of the unspecified addresses. A missing value passes through unchanged for the caller to
     * filter.
     */
    private  String getAddrFromProperty(String PCOProp) {
        Preconditions.checkNotNull(PCOProp, "PCOProp cant be null");
        String addr = mSystemProperties.get(PCOProp);
        Log.d(LOG_TAG,  "Got " + addr + " from " + PCOProp);
        if (!isValidIp(addr)) {
         Log.d(LOG_TAG, "IP address ["+ addr+ "] is invalid!!");
         addr = null;
        }
        return addr;
    }

    /**
     * Uses exact string comparison, so only the three spellings stored in INVALID_IP_COLLEC are
     * rejected; null and empty strings count as valid here.
     */
    private  boolean isValidIp(String addr) {
        boolean retVal = true;
        for(String ip : INVALID_IP_COLLEC) {
            if(ip.equals(addr)) {
                retVal = false;
                break;
            }
        }

        return retVal;
    }

    /**
     * Classifies by text: dotted IPv4 gives IP4 and IPv6 text gives IP6. Anything else, such as a
     * host name, is labelled FQDN.
     */
    private  RcsRatController.XanImsIPAddrType getIpAddrType(String iPAddr) {
        Preconditions.checkNotNull(iPAddr, "ip Address cant be null");
        return (InetAddressUtils.isIPv4Address(iPAddr)) ? RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4 :
                (InetAddressUtils.isIPv6Address(iPAddr)) ? RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6
                        : RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_FQDN;
    }

    /**
     * Builds the result. Slot 0 and slot 1 each start with a five-entry address array and a count
     * of zero, so an empty or null map returns two such slots with no type set.
     */
    private  RcsRatController.XAN_PCOIpAddrList[] createArrFromMap(
            Map<String, RcsRatController.XanImsIPAddrType> addrMap) {
        RcsRatController.XAN_PCOIpAddrList[] ipArrList = new RcsRatController.XAN_PCOIpAddrList[2];
        ipArrList[0] = new RcsRatController.XAN_PCOIpAddrList();
        ipArrList[1] = new RcsRatController.XAN_PCOIpAddrList();
        ipArrList[0].ipAddr = new String[5];
        ipArrList[1].ipAddr = new String[5];
        ipArrList[0].addrCount = 0;
        ipArrList[1].addrCount = 0;

        List<String> ipV4AddrList = new ArrayList<String>();
        List<String> ipV6AddrList = new ArrayList<String>();
        int fqdnCount = 0;
        String ipFQDN = null;

        if (addrMap != null && !addrMap.isEmpty()) {
            Set<String> ipList = addrMap.keySet();
            if (ipList != null && !ipList.isEmpty()) {
                for (String ipaddr : ipList) {
                    Log.d(LOG_TAG, " ipAddr = " + ipaddr);
                    if (ipaddr != null && ipaddr.length() > 0) {
                        // Splits addresses by the type recorded in the map; FQDN entries are
                        // logged and left out of both lists.
                        if (addrMap.get(ipaddr) == RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4) {
                            ipV4AddrList.add(ipaddr);
                        } else if (addrMap.get(ipaddr) == RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6) {
                            ipV6AddrList.add(ipaddr);
                        } else {
                            Log.d(LOG_TAG, "FQDN Address Not Handled");
                        }

                    }
                }
            }

            Log.d(LOG_TAG, "ipv4 size = " + ipV4AddrList.size());
            Log.d(LOG_TAG, "ipv6 size = " + ipV6AddrList.size());
            if (0 != fqdnCount) {

                Log.d(LOG_TAG, " ipFQDN = " + ipFQDN);
                ipArrList[0].iPType = new String(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_FQDN.toString());
                ipArrList[0].ipAddr[0] = new String(ipFQDN);
                ipArrList[0].addrCount = 1;
            } else if (!ipV4AddrList.isEmpty() && !ipV6AddrList.isEmpty()) {

                ipArrList[0].iPType = new String(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4.toString());
                ipArrList[0].addrCount = ipV4AddrList.size();

                for (int idx = 0; idx < ipV4AddrList.size(); idx++) {
                    ipArrList[0].ipAddr[idx] = new String(ipV4AddrList.get(idx));
                    ipArrList[0].addrCount = ipV4AddrList.size();
                }


                ipArrList[1].iPType = new String(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6.toString());

                ipArrList[1].addrCount = ipV6AddrList.size();
                for (int idx = 0; idx < ipV6AddrList.size(); idx++) {
                    ipArrList[1].ipAddr[idx] = new String(ipV6AddrList.get(idx));
                }

            } else if (!ipV4AddrList.isEmpty()) {

                // IPv4 only: every address goes in slot 0 and slot 1 stays empty.
                ipArrList[0].iPType = new String(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4.toString());
                ipArrList[0].addrCount = ipV4AddrList.size();
                for (int idx = 0; idx < ipV4AddrList.size(); idx++) {
                    ipArrList[0].ipAddr[idx] = new String(ipV4AddrList.get(idx));
                    ipArrList[0].addrCount = ipV4AddrList.size();
                }
            } else {

                // Reached whenever there is no IPv4 address, so slot 0 is labelled IPv6 even when
                // the IPv6 list is empty. That happens when every entry was FQDN, and the count is
                // then zero.
                ipArrList[0].iPType = new String(RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6.toString());
                ipArrList[0].addrCount = ipV6AddrList.size();
                for (int idx = 0; idx < ipV6AddrList.size(); idx++) {
                    ipArrList[0].ipAddr[idx] = new String(ipV6AddrList.get(idx));
                }
            }
        }

        return ipArrList;
    }
}
