/*
 * The IMS application extension settings of the RCS configuration (application/0/ext).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IImsApplicationExtCharacteristic {

    /**
     * Both the national and international number formats use this one enum.
     */
    enum UrlFmt {
        TEL, SIP
    }

    /**
     * The ten constants are declared in ascending order from ZERO_ONE to ONE_ZERO, so ordinal()
     * and compareTo follow that order.
     */
    enum QValue {
        ZERO_ONE, ZERO_TWO, ZERO_THREE, ZERO_FOUR, ZERO_FIVE, ZERO_SIX, ZERO_SEVEN, ZERO_EIGHT, ZERO_NINE, ONE_ZERO
    }

    UrlFmt getNatUrlFmt();

    UrlFmt getIntUrlFmt();

    Long getMaxSizeImageShare();

    Integer getMaxTimeVideoShare();

    QValue getQValue();
}
