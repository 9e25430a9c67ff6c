/*
 * The local-breakout P-CSCF addresses of the RCS configuration, each with its address type.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.util.List;

public interface ILboPcscfAddressCharacteristic {

    enum LboPcscfAddressType {
        FQDN, IPv4, IPv6
    }

    interface LboPcscfAddressPair {
        String getAddress();

        LboPcscfAddressType getAddressType();
    }

    List<LboPcscfAddressPair> getLboPcscfAddressPairList();
}
