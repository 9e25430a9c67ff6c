/*
 * The RCS application settings of the RCS configuration (application/1).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IRcsApplicationCharacteristic {

    String getAppId();

    String getName();

    String getAppRef();
}
