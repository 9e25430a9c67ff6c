/*
 * Works out which network service types each core service should be linked to, given the networks
 * and IP types now available. Each service keeps an ordered list of network service types, each
 * with the IP types it prefers. The constructor seeds these lists, updateServicePrerences rebuilds
 * them in place from the stack configuration, and getServicePreferences reads them and returns a
 * LinkageSet. Every IP set starts empty and the VoLTE lists start empty, so getServicePreferences
 * links nothing until updateServicePrerences has run.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.configuration.impl.IPrefIpTypeGetter;
import com.sec.ims.android.sisostackadapter.spec.IServiceSpecPreferences;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair.LboPcscfAddressType;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Logic for choosing services over network types/ip types
 */
@Singleton
public class ServiceToSpecPreferences implements IServiceSpecPreferences {

    private final static String LOG_TAG = ServiceToSpecPreferences.class.getSimpleName();

    /**
     * Shared state between the update and query methods, keyed by every RCS and VoLTE service.
     * List order is preference order.
     */
    private final Map<CoreService, List<NwkSvcIpTypePair>> mPreferenceMapping;
    private final IStackConfiguration mStackConfiguration;
    private final ITypeTranslator<NetInterfaceType, XANNwkSvcType> mNetInterfaceToNwkSvcTranslator;
    private final IPrefIpTypeGetter mPrefIpTypeGetter;
    /**
     * Always applied to emergency pairs in place of the configured IP set.
     */
    private final XanImsIPAddrType[] DEFAULT_VOLTE_IPTYPE_SET = {
            XanImsIPAddrType.XAN_IMS_ADDR_IP4,
            XanImsIPAddrType.XAN_IMS_ADDR_IP6
    };

    @Inject
    public ServiceToSpecPreferences(
            IStackConfiguration stackConfig,
            ITypeTranslator<NetInterfaceType, XANNwkSvcType> netInterfaceToNwkSvcTranslator,
            IPrefIpTypeGetter prefIpGetter) {

        checkNotNull(stackConfig);
        checkNotNull(netInterfaceToNwkSvcTranslator);
        mPrefIpTypeGetter = checkNotNull(prefIpGetter, "Pref Ip Type Getter Can't be null!!");
        mStackConfiguration = stackConfig;
        mNetInterfaceToNwkSvcTranslator = netInterfaceToNwkSvcTranslator;

        mPreferenceMapping = new EnumMap<CoreService, List<NwkSvcIpTypePair>>(CoreService.class);

        for (CoreService rcsService : CoreService.RCS_SERVICES) {

            List<NwkSvcIpTypePair> nwkSvcIptypeList = new ArrayList<NwkSvcIpTypePair>();

            // WLAN is listed ahead of HDR_INET, so WLAN wins for RCS when both match. These pairs
            // are never rebuilt; only their IP sets change later.
            nwkSvcIptypeList.add(new NwkSvcIpTypePair(XANNwkSvcType.XAN_NWK_TYPE_WLAN));
            nwkSvcIptypeList.add(new NwkSvcIpTypePair(XANNwkSvcType.XAN_NWK_TYPE_HDR_INET));

            mPreferenceMapping.put(rcsService, nwkSvcIptypeList);
        }

        for (CoreService volteService : CoreService.VOLTE_SERVICES) {
            List<NwkSvcIpTypePair> nwkSvcIptypeList = new ArrayList<NwkSvcIpTypePair>();
            // Filled by updateServicePrerences from the preferred PDN configuration.
            mPreferenceMapping.put(volteService, nwkSvcIptypeList);
        }
    }

    @Override
    public IServiceToSpecLinkage getServicePreferences(final Map<XANNwkSvcType, XANNetworkInfoType> availableNetworkServiceTypes,
            final Map<XANNwkSvcType, Set<XanImsIPAddrType>> availableIpTypes,
            final Set<CoreService> enabledServices) {

        checkArgument(availableNetworkServiceTypes != null, "availableNetworkServiceTypes can't be NULL");
        checkArgument(availableIpTypes != null, "availableIpTypes can't be NULL");
        checkArgument(enabledServices != null, "CoreServices can't be NULL");

        Log.d(LOG_TAG, String.format("getServicePreferences(%s, %s, %s)",
                availableNetworkServiceTypes,
                availableIpTypes,
                enabledServices));

        // Every CoreService gets an entry, even a disabled one. So getNetworkServiceTypes returns
        // an empty set, not null, for any service.
        Map<CoreService, Set<XANNwkSvcType>> mapping = new EnumMap<CoreService, Set<XANNwkSvcType>>(CoreService.class);

        for (CoreService service : CoreService.values()) {
            mapping.put(service, new HashSet<XANNwkSvcType>());

            // Should be using this service
            if (enabledServices.contains(service)) {

                // VoLTE handling is Special
                if (CoreService.VOLTE_SERVICES.contains(service)) {

                    // VoLTE links every preferred network whose preferred IP types overlap the
                    // available ones, so several networks may be linked. Example: preferences
                    // WLAN{IP4} and HDR_INET{IP4,IP6}, both available with only {IP6}, link only
                    // HDR_INET.
                    for (NwkSvcIpTypePair preferedNwkSvcIpTypePair : mPreferenceMapping.get(service)) {
                        if (availableNetworkServiceTypes.containsKey(preferedNwkSvcIpTypePair.getNwkSvcType())) {
                            Set<XanImsIPAddrType> prefIpTypeList = preferedNwkSvcIpTypePair.getIpTypeSet();
                            // Expects availableIpTypes to hold an entry for each network type that
                            // is a key of availableNetworkServiceTypes.
                            Set<XanImsIPAddrType> availIpTypeList = availableIpTypes.get(preferedNwkSvcIpTypePair.getNwkSvcType());

                            // Check if any element of prefIpTypeList is in availIpTypeList, add the
                            // network service to linkage
                            for (XanImsIPAddrType availIpType : availIpTypeList) {
                                if (prefIpTypeList.contains(availIpType)) {

                                    Set<XANNwkSvcType> svcSet = mapping.get(service);
                                    svcSet.add(preferedNwkSvcIpTypePair.getNwkSvcType());
                                    // One matching IP type is enough for this network; the outer
                                    // loop goes on to the next preferred network.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Other services take only the first preferred network in list order with an
                    // IP overlap. Example: RCS with WLAN and HDR_INET both available and
                    // overlapping links only WLAN.
                    for (NwkSvcIpTypePair preferedNwkSvcIpTypePair : mPreferenceMapping.get(service)) {
                        XANNwkSvcType nwkSvcType = preferedNwkSvcIpTypePair.getNwkSvcType();

                        if (availableNetworkServiceTypes.containsKey(nwkSvcType)) {
                            // Copied so that retainAll does not shrink the stored preference set.
                            Set<XanImsIPAddrType> ipMatching = new HashSet<XanImsIPAddrType>(preferedNwkSvcIpTypePair.getIpTypeSet());
                            ipMatching.retainAll(availableIpTypes.get(nwkSvcType));

                            if (!ipMatching.isEmpty()) {
                                // Leaves the preference loop, so a non-VoLTE service never gets
                                // more than one network.
                                mapping.get(service).add(nwkSvcType);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return new LinkageSet(mapping);
    }

    @Override
    public void updateServicePrerences() {
        IVolteConfiguration volteConfiguration = mStackConfiguration.getVolteConfiguration();
        IRcsConfiguration rcsConfiguration = mStackConfiguration.getRcsConfiguration();

        // List of PDN configuration parameters
        Set<NetInterfaceType> preferredPDNConfiguration = volteConfiguration.getPreferredPDNConfiguration();

        // Update VoLTE Service Preferences
        for (CoreService service : CoreService.VOLTE_SERVICES) {
            List<NwkSvcIpTypePair> nwkSvcList = mPreferenceMapping.get(service);

            // Cleared and rebuilt on each update. The order in which the configured set iterates
            // becomes the VoLTE preference order.
            nwkSvcList.clear();
            for (NetInterfaceType nwkIfType : preferredPDNConfiguration) {

                // A MOBILE_EPDN interface is added only for CoreService.VOLTE; the other VoLTE
                // services skip it.
                if ((nwkIfType != NetInterfaceType.MOBILE_EPDN) || (service == CoreService.VOLTE)) {
                    NwkSvcIpTypePair ipTypePair = new NwkSvcIpTypePair(mNetInterfaceToNwkSvcTranslator.translate(nwkIfType));

                    // IP types come per interface from the getter, not from
                    // updateIpTypePreferences, which is called only for RCS.
                    ipTypePair.addIpType(mPrefIpTypeGetter.getPrefIpTypeList(nwkIfType));
                    nwkSvcList.add(ipTypePair);
                }
            }
        }

        // Update RCS Service Preferences
        List<LboPcscfAddressPair> rcsPcscfList = rcsConfiguration.getLboPcscfAddressPairList();
        // Stays empty when RCS is disabled, so RCS pairs other than emergency get no IP types and
        // link nothing. Example: one IPv6 and one IPv4 address pair give {IP6, IP4}. Any type
        // other than IPv6 maps to IP4.
        Set<XanImsIPAddrType> rcsPrefIpTypeSet = new HashSet<XanImsIPAddrType>();
        
        if (rcsConfiguration.isRcsEnabled()) {
            for (LboPcscfAddressPair addressPair : rcsPcscfList) {
                rcsPrefIpTypeSet.add((addressPair.getAddressType() == LboPcscfAddressType.IPv6) ? 
                                    XanImsIPAddrType.XAN_IMS_ADDR_IP6 : XanImsIPAddrType.XAN_IMS_ADDR_IP4);
            }
        }

        // Only the IP sets of the existing RCS pairs change; the network order set in the
        // constructor stays.
        updateIpTypePreferences(CoreService.RCS_SERVICES, rcsPrefIpTypeSet);
    }

    /**
     * Replaces the IP set of every pair of each listed service. Services without a mapping entry
     * are skipped.
     */
    private void updateIpTypePreferences(final Iterable<CoreService> serviceList, final Set<XanImsIPAddrType> prefIpTypeSet) {
        for (CoreService service : serviceList) {

            if (mPreferenceMapping.containsKey(service)) {
                List<NwkSvcIpTypePair> nwkSvcIpTypeList = mPreferenceMapping.get(service);

                for (NwkSvcIpTypePair nwkSvcIpType : nwkSvcIpTypeList) {
                    // Cleared first so that IP types from an earlier configuration do not remain.
                    nwkSvcIpType.clearIpTypeList();
                    // Emergency always uses the default VoLTE IP types
                    if (nwkSvcIpType.getNwkSvcType() == XANNwkSvcType.XAN_NWK_TYPE_HDR_EMERGENCY) {
                        nwkSvcIpType.addIpType(Arrays.asList(DEFAULT_VOLTE_IPTYPE_SET));
                    } else {
                        nwkSvcIpType.addIpType(prefIpTypeSet);
                    }
                }
            }
        }

    }

    /**
     * Linkage Mapping
     */
    static class LinkageSet implements IServiceToSpecLinkage {

        /**
         * Holds the map exactly as passed, so the returned sets are the ones built by
         * getServicePreferences.
         */
        private final Map<CoreService, Set<XANNwkSvcType>> mMapping;

        LinkageSet(final Map<CoreService, Set<XANNwkSvcType>> mapping) {
            mMapping = mapping;
        }

        @Override
        public Set<XANNwkSvcType> getNetworkServiceTypes(final CoreService service) {
            // Returns null for a service with no key. Maps built by getServicePreferences have a
            // key for every service.
            return mMapping.get(service);
        }

        @Override
        public boolean equals(final Object other) {
            boolean result;

            if (this == other) {
                result = true;
            } else if (other == null || !(other instanceof LinkageSet)) {
                result = false;
            } else {
                LinkageSet otherLinkage = (LinkageSet) other;
                // Equality is by mapping content, so results from separate calls that link the
                // same networks compare equal.
                result = mMapping.equals(otherLinkage.mMapping);
            }

            return result;
        }

        @Override
        public int hashCode() {
            // Derived from the same map as equals, keeping the equals/hashCode contract.
            return mMapping.hashCode();
        }
    }

    /**
     * Network service type with its preferred IP types
     */
    private static class NwkSvcIpTypePair {

        private final XANNwkSvcType mNwkSvcType;
        /**
         * An EnumSet, so duplicate IP types collapse into one element.
         */
        private final Set<XanImsIPAddrType> mIpTypeSet;

        public NwkSvcIpTypePair(XANNwkSvcType svcType) {
            checkNotNull(svcType);
            this.mNwkSvcType = svcType;
            // Starts empty, so the pair matches no available IP type until types are added.
            this.mIpTypeSet = EnumSet.noneOf(XanImsIPAddrType.class);
        }

        public XANNwkSvcType getNwkSvcType() {
            return mNwkSvcType;
        }

        public boolean addIpType(XanImsIPAddrType ipType) {
            return mIpTypeSet.add(ipType);
        }

        /**
         * Returns true unconditionally, unlike the single-value overload, which reports whether
         * the set changed.
         */
        public boolean addIpType(final Iterable<XanImsIPAddrType> ipTypeList) {
            for (XanImsIPAddrType ipType : ipTypeList) {
                mIpTypeSet.add(ipType);
            }
            return true;
        }

        public boolean removeIpType(XanImsIPAddrType ipType) {
            return mIpTypeSet.remove(ipType);
        }

        public Set<XanImsIPAddrType> getIpTypeSet() {
            // Returns the live set. Changes made through it alter the stored preference, which is
            // why the non-VoLTE path copies it before retainAll.
            return mIpTypeSet;
        }

        public void clearIpTypeList() {
            // Used before each refill, so later additions replace the set rather than merge into
            // it.
            mIpTypeSet.clear();
        }
    }
}
