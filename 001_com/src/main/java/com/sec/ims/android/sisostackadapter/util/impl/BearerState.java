/*
 * Adapts the platform network state to the XAN types of RcsRatController. Plain queries are
 * forwarded unchanged to the injected INetworkState. The XAN-typed queries first read the bearer,
 * service type or addresses from that state, then map them through the injected translators.
 * Nothing is cached: every call reads the current state, and the two map-building methods walk the
 * connected interfaces afresh and return a new map each time.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INetworkState.BearerType;
import com.sec.ims.common.external.platform.INetworkState.DedicatedPDNType;
import com.sec.ims.common.external.platform.INetworkState.IDedicatedBearerRequest;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.external.platform.INetworkState.ServiceType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.InetAddress;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

@Singleton
public class BearerState implements IBearerState {
    /**
     * Sole source of network data; every query reads through it, so results follow the live state
     * rather than a snapshot.
     */
    private final INetworkState mNetworkState;

    /**
     * Interface-to-service, bearer-to-info and service-type translators; each XAN-typed query uses
     * one or two of them.
     */
    private final ITypeTranslator<NetInterfaceType, XANNwkSvcType> mInterfaceToNwkSvcTranslator;
    private final ITypeTranslator<BearerType, XANNetworkInfoType> mBearerToNwkInfoTranslator;
    private final ITypeTranslator<ServiceType, XANSvcType> mServiceTypeTranslator;

    @Inject
    public BearerState(final INetworkState networkState,
            final ITypeTranslator<NetInterfaceType, XANNwkSvcType> interfaceToNwkSvcTranslator,
            final ITypeTranslator<BearerType, XANNetworkInfoType> bearerToNwkInfoTranslator,
            final ITypeTranslator<ServiceType, XANSvcType> serviceTypeTranslator)
    {
        // Failing fast here lets every later method dereference these fields without a null check;
        // a null argument throws IllegalArgumentException with the given message.
        Preconditions.checkArgument(networkState != null, "networkState can't be NULL");
        Preconditions.checkArgument(interfaceToNwkSvcTranslator != null, "interfaceToNwkSvcTranslator can't be NULL");
        Preconditions.checkArgument(bearerToNwkInfoTranslator != null, "bearerToNwkInfoTranslator can't be NULL");
        Preconditions.checkArgument(serviceTypeTranslator != null, "serviceTypeTranslator can't be NULL");

        mNetworkState = networkState;
        mInterfaceToNwkSvcTranslator = interfaceToNwkSvcTranslator;
        mBearerToNwkInfoTranslator = bearerToNwkInfoTranslator;
        mServiceTypeTranslator = serviceTypeTranslator;
    }

    /**
     * This and the following plain getters forward straight to mNetworkState with no translation.
     */
    @Override
    public Set<NetInterfaceType> getAllInterfaceIdentifiers() {
        return mNetworkState.getAllInterfaceIdentifiers();
    }

    @Override
    public Set<NetInterfaceType> getConnectedInterfaceIdentifiers() {
        return mNetworkState.getConnectedInterfaceIdentifiers();
    }

    @Override
    public boolean getRoaming(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getRoaming(networkInterfaceIdentifier);
    }

    @Override
    public BearerType getBearerType(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getBearerType(networkInterfaceIdentifier);
    }

    @Override
    public ServiceType getServiceType(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getServiceType(networkInterfaceIdentifier);
    }

    @Override
    public boolean getConnected(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getConnected(networkInterfaceIdentifier);
    }


    @Override
    public Map<XANNwkSvcType, XANNetworkInfoType> getAvailableBearers() {
        // An EnumMap iterates in XANNwkSvcType declaration order and rejects a null key, so a null
        // translation makes put throw NullPointerException.
        final Map<XANNwkSvcType, XANNetworkInfoType> availableNetworkServiceTypes =
                new EnumMap<XANNwkSvcType, XANNetworkInfoType>(XANNwkSvcType.class);

        // Only connected interfaces are considered; with none connected the result is an empty
        // map.
        for (final NetInterfaceType interfaceId : mNetworkState.getConnectedInterfaceIdentifiers()) {
            final BearerType bearer = mNetworkState.getBearerType(interfaceId);

            final XANNwkSvcType nwkSvcType = mInterfaceToNwkSvcTranslator.translate(interfaceId);
            final XANNetworkInfoType nwkInfoType = mBearerToNwkInfoTranslator.translate(bearer);

            // If two interfaces translate to the same XANNwkSvcType, whichever the set yields
            // later overwrites the earlier entry, so the map holds at most one bearer per service
            // type.
            availableNetworkServiceTypes.put(nwkSvcType, nwkInfoType);
        }

        return availableNetworkServiceTypes;
    }

    @Override
    public XANNwkSvcType getXanNwkSvcType(final NetInterfaceType networkInterfaceIdentifier) {
        // Pure translation with no state lookup, so it answers even for an interface that is not
        // connected.
        return mInterfaceToNwkSvcTranslator.translate(networkInterfaceIdentifier);
    }

    @Override
    public XANNetworkInfoType getXanNwkInfoType(final NetInterfaceType networkInterfaceIdentifier) {
        // The bearer is read from the live state and then mapped, so a change of bearer between
        // calls changes the result.
        final BearerType bearer = mNetworkState.getBearerType(networkInterfaceIdentifier);
        return mBearerToNwkInfoTranslator.translate(bearer);
    }

    @Override
    public XANSvcType getSvcType(final NetInterfaceType networkInterfaceIdentifier) {
        final ServiceType serviceType = mNetworkState.getServiceType(networkInterfaceIdentifier);
        return mServiceTypeTranslator.translate(serviceType);
    }

    @Override
    public Map<XANNwkSvcType, Set<XanImsIPAddrType>> getAvailableIpTypes() {
        // Built like getAvailableBearers: one entry per connected interface, keyed by its
        // translated service type and valued by the IP families it currently has addresses in.
        final Map<XANNwkSvcType, Set<XanImsIPAddrType>> availableNetworkServiceTypes =
                new EnumMap<XANNwkSvcType, Set<XanImsIPAddrType>>(XANNwkSvcType.class);

        for (final NetInterfaceType interfaceId : mNetworkState.getConnectedInterfaceIdentifiers())
        {
            final BearerType bearer = mNetworkState.getBearerType(interfaceId);
            final XANNetworkInfoType type = mBearerToNwkInfoTranslator.translate(bearer);

            final XANNwkSvcType nwkSvcType = mInterfaceToNwkSvcTranslator.translate(interfaceId);
            // A new set per interface means an interface with no addresses still gets an entry,
            // mapped to an empty set.
            final Set<XanImsIPAddrType> ipTypeList = new HashSet<XanImsIPAddrType>();
            final Set<InetAddress> addressList = mNetworkState.getIpAddressList(interfaceId);

            for (final InetAddress address : addressList) {
                if (InetAddressUtils.isIPv4Address(address.getHostAddress())) {
                    ipTypeList.add(XanImsIPAddrType.XAN_IMS_ADDR_IP4);
                }
                else if (InetAddressUtils.isIPv6Address(address.getHostAddress())) {
                    ipTypeList.add(XanImsIPAddrType.XAN_IMS_ADDR_IP6);
                }
            }

            // The same overwrite rule as in getAvailableBearers applies here.
            availableNetworkServiceTypes.put(nwkSvcType, ipTypeList);
        }

        return availableNetworkServiceTypes;
    }


    @Override
    public Set<InetAddress> getIpAddressList(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getIpAddressList(networkInterfaceIdentifier);
    }


    @Override
    public IDedicatedBearerRequest requestDedicatedBearer(final DedicatedPDNType pdnType) {
        return mNetworkState.requestDedicatedBearer(pdnType);
    }


    @Override
    public List<String> getPcscfAddress(final NetInterfaceType networkInterfaceIdentifier) {
        return mNetworkState.getPcscfAddress(networkInterfaceIdentifier);
    }
}
