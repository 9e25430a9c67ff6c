/*
 * The capability discovery settings of the RCS configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface ICapDiscoveryCharacteristic {

    int getPollingPeriod();

    Integer getCapInfoExpiry();

    Boolean isPresenceDisc();
}
