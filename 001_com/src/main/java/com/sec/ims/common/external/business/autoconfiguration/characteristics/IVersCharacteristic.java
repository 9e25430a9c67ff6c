/*
 * The version of the RCS configuration and how long it stays valid (vers).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IVersCharacteristic {

    String getVersion();

    long getValidity();
}
