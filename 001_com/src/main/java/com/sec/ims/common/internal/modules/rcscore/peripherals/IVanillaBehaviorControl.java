/*
 * A peripheral control that also reports whether vanilla mode currently applies.
 */
package com.sec.ims.common.internal.modules.rcscore.peripherals;

public interface IVanillaBehaviorControl extends IPeripheralControl {

    boolean isApplied();

}
