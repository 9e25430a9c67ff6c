/*
 * The ICSI list of the RCS configuration: each ICSI with its resource allocation mode.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;
import java.util.List;

public interface IIcsiListCharacteristic {

    interface IcsiPair {
        URI getIcsi();

        Boolean isIcsiResourceAllocationMode();
    }

    List<IcsiPair> getIcsiList();
}
