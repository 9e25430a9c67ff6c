package com.sec.ims.common.external.platform;

/**
 * Interface for the adding/removing address to routing table.
 */
public interface IRouteToHostAssist {

    /**
     * Add address to routing table.
     *
     * @param tableId  Routing tabel id
     * @param address IP address in String format
     */
    public boolean addAddressToRouteTable(int tableId, String address);

    /**
     * Remove all the addresses in routing table.
     *
     * @param tableId Java representation of int, routing table id
     */
    public void removeAllAddressFromRouteTable(int tableId);

    /**
     * Remove address from routing table.
     *
     * @param tableId Java representation of int, routing table id
     * @param addressToRemove Address to remove from routing table,
     * @return True if the address has been removed successfully, otherwised false
     */
    public boolean removeAddressFromRouteTable(int tableId, String addressToRemove);

    /**
     * Add address to route as host entry for ims list.
     *
     * @param address Java String representation of address, that need to be added to ims route
     * @return Java boolean representation, returns true on success and false on failure
     */
    public boolean addAddressToIMSPDNRouteTable(String address);
}
