/*
 * Combines several platform query interfaces into one and roots all platform events.
 */
package com.sec.ims.common.external.platform;

public interface IPlatform extends ISimCard, IDeviceScreen, IBattery, ICallState, INetworkState, IPlatformTime, ISdCard {

    public interface IPlatformEvent {
    };

}
