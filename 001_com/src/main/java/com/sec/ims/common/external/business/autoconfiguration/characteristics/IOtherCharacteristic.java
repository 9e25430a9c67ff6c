/*
 * The other settings of the RCS configuration (application/1/other).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.DeviceId;

public interface IOtherCharacteristic {

    String getEndUserConfReqId();

    DeviceId getDeviceId();

    Long getWarnSizeImageShare();

    String getUuidValue();
}
