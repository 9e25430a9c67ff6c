/*
 * Declares a component that attaches to and detaches from the event bus.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

public interface IEabEventReceiver {
    void registerOnEventBus();

    void unregisterFromEventBus();
}
