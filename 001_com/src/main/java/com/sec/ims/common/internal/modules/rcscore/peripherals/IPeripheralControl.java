/*
 * Start and stop pair for components that join and leave the event bus.
 */
package com.sec.ims.common.internal.modules.rcscore.peripherals;

public interface IPeripheralControl {

    void attach();

    void detach();

}
