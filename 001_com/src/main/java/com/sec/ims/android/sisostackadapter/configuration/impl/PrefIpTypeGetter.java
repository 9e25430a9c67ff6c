/*
 * Builds the ordered list of IP address families (IPv4, IPv6) the stack should prefer on a given
 * network interface. For the EPDN interface the list comes straight from the P-CSCF address
 * strings that the bearer state reports. For any other interface with VoLTE enabled, it comes from
 * the two PCO entries fetched through the PCO getter, and falls back to the configured P-CSCF
 * address type. With only RCS enabled, it comes from the first LBO P-CSCF pair. The configuration,
 * bearer state and PCO getter are injected once and read afresh on every call.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import static com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4;
import static com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6;
import static com.sec.ims.common.external.platform.INetworkState.NetInterfaceType.MOBILE_EPDN;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XAN_PCOIpAddrList;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair.LboPcscfAddressType;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrefIpTypeGetter implements IPrefIpTypeGetter {
    private static final String IPv4 = "IPv4";
    private static final String IPv6 = "IPv6";
    /**
     * Order matters: the FQDN fallback returns exactly this array, IPv4 first and then IPv6.
     */
    private final XanImsIPAddrType[] DEFAULT_VOLTE_IPTYPE_SET = { XanImsIPAddrType.XAN_IMS_ADDR_IP4, XanImsIPAddrType.XAN_IMS_ADDR_IP6 };
    private final IStackConfiguration mStackConfig;
    private final IPCOIpGetter mPcoIpGetter;
    private final IBearerState mBearerState;

    @Inject
    public PrefIpTypeGetter(IStackConfiguration config, IPCOIpGetter pcoIpGetter,
            IBearerState bearerState) {
        // Each dependency is checked here, so a missing binding fails at construction with
        // NullPointerException rather than on the first lookup.
        mStackConfig = Preconditions.checkNotNull(config, "Stack configuration can't be null!!");
        mPcoIpGetter = Preconditions.checkNotNull(pcoIpGetter, "PCO ip getter can't be null!!");
        mBearerState = Preconditions.checkNotNull(bearerState, "NetworkState can't be null!!");
    }

    @Override
    public List<XanImsIPAddrType> getPrefIpTypeList(final NetInterfaceType nwkIf) {
        List<XanImsIPAddrType> retVal = new ArrayList<>();

        // Only entries equal to "IPv4" or "IPv6", ignoring case, are mapped and any other string
        // is skipped. Repeats are kept, so ["ipv6", "IPv6"] yields two IP6 entries.
        if (MOBILE_EPDN.equals(nwkIf)) {
            final List<String> epdnPcoAddrList = mBearerState.getPcscfAddress(MOBILE_EPDN);
            for (String epdnPcoAddr: epdnPcoAddrList) {
                if (IPv4.equalsIgnoreCase(epdnPcoAddr)) {
                     retVal.add(XAN_IMS_ADDR_IP4);
                }
                else if (IPv6.equalsIgnoreCase(epdnPcoAddr)) {
                     retVal.add(XAN_IMS_ADDR_IP6);
                }
            }
        } else {
            final IVolteConfiguration volteConfig = mStackConfig.getVolteConfiguration();
            final IRcsConfiguration rcsConfig = mStackConfig.getRcsConfiguration();

            // VoLTE is checked first, so when both VoLTE and RCS are enabled the RCS branch never
            // runs.
            if (volteConfig.isVolteEnabled()) {
                final String ipType = mStackConfig.getVolteConfiguration().getPCSCFAddressType(nwkIf);
                final XANNetworkInfoType nwkInfoType = mBearerState.getXanNwkInfoType(nwkIf);
                final XAN_PCOIpAddrList[] pcoList = mPcoIpGetter.getPCSCFIpAddresses(nwkIf, nwkInfoType);
                // The PCO getter's array must hold at least two entries; a shorter array throws
                // ArrayIndexOutOfBoundsException here.
                final XAN_PCOIpAddrList pcoListItem1 = pcoList[0];
                final XAN_PCOIpAddrList pcoListItem2 = pcoList[1];

                // Add the IP type of the first PCO entry if it holds any address
                if (XAN_IMS_ADDR_IP4.toString().equals(pcoListItem1.iPType)) {
                    if (pcoListItem1.addrCount > 0) {
                        // Removing before adding keeps each type at most once and moves it to the
                        // end. Example: a first entry of IPv6 with 2 addresses and a second of
                        // IPv4 with 1 gives [IP6, IP4]. Two IPv6 entries give [IP6]. An entry
                        // whose addrCount is 0 adds nothing.
                        retVal.remove(XAN_IMS_ADDR_IP4);
                        retVal.add(XAN_IMS_ADDR_IP4);
                    }
                } else if (XAN_IMS_ADDR_IP6.toString().equals(pcoListItem1.iPType)) {
                    if (pcoListItem1.addrCount > 0) {
                        retVal.remove(XAN_IMS_ADDR_IP6);
                        retVal.add(XAN_IMS_ADDR_IP6);
                    }
                }

                // Add the IP type of the second PCO entry if it holds any address
                if (XAN_IMS_ADDR_IP6.toString().equals(pcoListItem2.iPType)) {
                    if (pcoListItem2.addrCount > 0) {
                        retVal.remove(XAN_IMS_ADDR_IP6);
                        retVal.add(XAN_IMS_ADDR_IP6);
                    }
                } else if (XAN_IMS_ADDR_IP4.toString().equals(pcoListItem2.iPType)) {
                    if (pcoListItem2.addrCount > 0) {
                        retVal.remove(XAN_IMS_ADDR_IP4);
                        retVal.add(XAN_IMS_ADDR_IP4);
                    }
                }

                // Reached only when neither PCO entry held an address, so the configured P-CSCF
                // address type decides. Any value other than FQDN, IPv4 or IPv6 leaves the list
                // empty.
                if (retVal.isEmpty()) {
                    if ("FQDN".equalsIgnoreCase(ipType)) {
                        // Arrays.asList gives a fixed-size list backed by the array field, so a
                        // caller that adds to or removes from this result gets
                        // UnsupportedOperationException.
                        retVal = Arrays.asList(DEFAULT_VOLTE_IPTYPE_SET);
                    } else if (IPv4.equalsIgnoreCase(ipType)) {
                       retVal.add(XAN_IMS_ADDR_IP4);
                    } else if (IPv6.equalsIgnoreCase(ipType)) {
                       retVal.add(XAN_IMS_ADDR_IP6);
                    }
                }
            } else if (rcsConfig.isRcsEnabled()) {
                // Only the first address entry is used
                final LboPcscfAddressPair pcscfPair = rcsConfig.getLboPcscfAddressPairList().get(0);

                // Any address type other than IPv6, including null, maps to IPv4.
                retVal.add(pcscfPair.getAddressType() == LboPcscfAddressType.IPv6 ? XAN_IMS_ADDR_IP6
                        : XAN_IMS_ADDR_IP4);
            }
        }
        // Empty when the interface is not EPDN and neither VoLTE nor RCS is enabled.
        return retVal;
    }
}
