/*
 * Declares operations for adding and removing host addresses in route tables chosen by IP type,
 * plus a separate entry point for the IMS PDN table.
 */
package com.sec.ims.android.sisostackadapter.util;

public interface IRouteToHostUtil {
    /**
     * Add an address for the given IP type to Route to host table
     * @param iptype [in] Indicate which route table to be used
     * @param address [in] The address to add
     */
    void addAddressToRouteTable(int iptype,String address);

    /**
     * Add an address to IMS PDN route to host table
     * @param address [in] The address to add
     */
    void addAddressToIMSPDNRouteTable(String address);


    void removeAddressFromRouteTable(int iptype,String address);

    /**
     * Clears every address for the given IP type in one call.
     */
    void removeAllAddressFromRouteTable(int iptype);
}
