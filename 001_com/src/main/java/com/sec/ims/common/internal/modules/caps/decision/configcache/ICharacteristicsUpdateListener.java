/*
 * Callbacks for the three autoconfiguration characteristic changes; ConfigurationCache implements
 * them twice and swaps the implementations on readiness, so one state notifies controllers and the
 * other only stores values.
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;

public interface ICharacteristicsUpdateListener {
    void onCapDiscoveryCharacteristicChanged(ICapDiscoveryCharacteristic characteristic);
    void onImCharacteristicChanged(IImCharacteristic characteristic);
    void onVersCharacteristicChanged(IVersCharacteristic characteristic);
}
