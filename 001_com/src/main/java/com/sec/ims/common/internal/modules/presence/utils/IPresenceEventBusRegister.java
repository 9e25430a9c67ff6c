/*
 * Lets a presence component subscribe to and leave an event bus.
 */
package com.sec.ims.common.internal.modules.presence.utils;

public interface IPresenceEventBusRegister {
    public void registerOnEventBus();
    public void unregisterFromEventBus();
}
