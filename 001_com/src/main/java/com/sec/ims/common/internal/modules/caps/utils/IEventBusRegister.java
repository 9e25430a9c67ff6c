/*
 * Paired calls for an implementer to register itself on, and unregister from, an event bus.
 */
package com.sec.ims.common.internal.modules.caps.utils;

public interface IEventBusRegister {
    void registerOnEventBus();
    void unregisterFromEventBus();
}
