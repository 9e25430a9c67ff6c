/*
 * The APN settings of the RCS configuration (application/1/apn).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IApnCharacteristic {

    enum EnableRcseSwitch {
        ALWAYS, ROAMING_ONLY
    }

    String getRcseOnlyApn();

    EnableRcseSwitch getEnableRcseSwitch();
}
