/*
 * Describes the network connections available to IMS. Each query takes a NetInterfaceType and
 * answers for that interface: its bearer, connectivity, P-CSCF addresses, local IP addresses,
 * roaming and service type. getIpAddressList is marked Nullable, so callers must handle null as
 * well as an empty set. The set queries list which interface types exist and which are connected.
 * INetworkStateEvent names the interface whose state changed, so a listener can re-query just that
 * type. requestDedicatedBearer asks the platform for an IMS or emergency PDN and returns a handle.
 * The handle reports whether the request succeeded and releases the PDN when it is no longer
 * needed.
 */
package com.sec.ims.common.external.platform;

import java.net.InetAddress;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Interface for Network state - Networks Available and Connected
 */
public interface INetworkState {

    /**
     * Network Bearer Types.
     */
    public enum BearerType {
        /**
         * EMERGENCY appears here as a bearer and also as a DedicatedPDNType. The two enums share
         * that name but are separate types and cannot be assigned to each other.
         */
        GPRS, EDGE, UMTS, HSPA, WIFI, LTE, EMERGENCY, EHRPD
    }

    // Defines the services supported
    public enum ServiceType {
        NO_SERVICE, CS, PS, COMBINED
    }

    /**
     * No method declared here returns this status; getConnected answers with a boolean instead.
     */
    public enum ConnectionStatus {
        STATE_CONNECTED, STATE_DISCONNECTED
    }

    // Defines the type of networks that Are Supported..
    public enum NetInterfaceType {
        /**
         * The key for nearly every query here and for INetworkStateEvent. INwkInterfaceInfo has
         * its own NetworkType enum with the first three names but no MOBILE_EPDN, so values must
         * be mapped by name between the two.
         */
        MOBILE, MOBILE_IMS, WIFI, MOBILE_EPDN,
    }

    /**
     * Defines various enum types "can be expanded with what is required apart
     * from EMERGENCY " for various dedicated PDN request
     */
    public enum DedicatedPDNType {

        /*
         * For volte communication
         */
        IMS,

        /*
         * for emergency type call
         */
        EMERGENCY;

    }

    /**
     * event generated when the network changes.
     */
    public interface INetworkStateEvent extends IPlatform.IPlatformEvent {
        /**
         * event type is PS / CS and the interface type which is the source of event.
         *
         * @return NetInterfaceType
         */
        NetInterfaceType getNetworkInterfaceIdentifier();
    }

    /**
     * Defines possible states of DedicatedPDNRequests
     */
    public enum DedicatedPDNRequestState {
        /**
         * <p>
         * The previous PDN connection currently used for PANI request is teared down
         * and a pdn request to new PDN is requested, this state represents the request
         * for new PDN is a success
         * </p>
         */
        APN_REQUEST_SUCCESS,

        /**
         * <p>
         * The previous PDN connection currently used for PANI request is teared down
         * and a pdn request to new PDN is requested, this state represents the request
         * for new PDN is a failure.
         * </p>
         */
        APN_REQUEST_FAILURE
    }

    /**
     * Interface defines methods result of current or latest DedicatedPDN request
     * made to ConnectivityService
     */
    public interface IDedicatedBearerRequest {

        /**
         * releases the dedicated PDN
         */
        void releaseDedicatedBearer();

        /**
         * returns the state of the dedicated PDN request
         */
        DedicatedPDNRequestState getDedicatedPDNRequestState();
    }

    /**
     * Get the PDN Connectivity details -- LTE/UMTS. WIFI Bearer will be only
     * available if the networkType == network. If available any time, this is a
     * bug.
     *
     * @return bearerType
     */
    public BearerType getBearerType(NetInterfaceType networkType);

    /**
     * Method checks if given network interface is part of active interface's.
     *
     * @param networkType
     * @return boolean
     */
    public boolean getConnected(NetInterfaceType networkType);

    /**
     * Get the P-CSCF address for the requested network interface type.
     *
     * @param networkType
     * @return List<String>
     */
    public List<String> getPcscfAddress(NetInterfaceType networkType);

    /**
     * Get the Local IP address for the requested network interface type.
     *
     * @param networkType
     * @return Set<InetAddress>
     */
    @Nullable
    public Set<InetAddress> getIpAddressList(NetInterfaceType networkType);

    /**
     * Return the set of interface types that can be currently connected
     *
     * @return Set<NetInterfaceType>
     */
    public Set<NetInterfaceType> getAllInterfaceIdentifiers();
    /**
     * Return the set of interface types that are currently connected
     *
     * @return Set<NetInterfaceType>
     */
    public Set<NetInterfaceType> getConnectedInterfaceIdentifiers();

    /**
     * Indicate whether device is roaming for the requested interface type.
     *
     * @param networkType
     * @return true if roaming, otherwise false
     */
    public boolean getRoaming(NetInterfaceType networkType);

    /**
     * Indicate the service type for the requested interface type.
     *
     * @param networkType
     * @return ServiceType
     */
    public ServiceType getServiceType(NetInterfaceType networkType);

    /**
     * Requests platform for dedicated PDN with capability information
     *
     * @param dedicatedPDNType
     * @return IDedicatedBearerRequest
     */
    public IDedicatedBearerRequest requestDedicatedBearer(DedicatedPDNType dedicatedPDNType);
}
