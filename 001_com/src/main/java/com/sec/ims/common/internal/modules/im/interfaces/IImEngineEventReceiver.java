/*
 * Declares an engine-event receiver that registers on and unregisters from the event bus.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

public interface IImEngineEventReceiver {
    void registerOnEventBus();

    void unregisterFromEventBus();
}
