/*
 * Supplies raw SIM data as a byte array together with the authentication type the service uses,
 * which is ISIM, USIM or GSM. A marker event announces SIM data changes.
 */
package com.sec.ims.common.external.platform;

/**
 * Sim card data interface.
 */
public interface ISimData {

    public static enum SimAuthType {
        ISIM_AUTH,
        USIM_AUTH,
        GSM_AUTH
    }

    // Defines the various sim data change events
    /**
     * Sim data change event marker.
     */
    public interface ISimDataEvent extends IPlatform.IPlatformEvent {}

    /**
     * Returns Application Protocol Data Unit (APDU)
     *
     * @return Sim data
     */
    public byte[] getSimData();

    /**
     * Returns authentication type used by service
     *
     * @return authentication type
     */
    public SimAuthType getSimAuthType();
}
