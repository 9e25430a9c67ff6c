/*
 * The favourite-link setting of the presence configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IFavLinkCharacteristic {

    enum AutMa {
        AUTO, MANUAL, AUTO_AND_MANUAL
    }

    AutMa getAutMa();
}
