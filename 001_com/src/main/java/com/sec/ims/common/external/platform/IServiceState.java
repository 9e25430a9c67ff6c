/*
 * Reports whether the device is in service, limited to emergency calls, powered off or out of
 * service, with a marker event on change.
 */
package com.sec.ims.common.external.platform;

/**
 * Device service state interface. State is based on support for calling.
 */
public interface IServiceState {

    /**
     * Possible service states.
     */
    public enum State {
        IN_SERVICE,
        EMERGENCY_ONLY,
        POWER_OFF,
        OUT_OF_SERVICE
    }

    /**
     * Service state changed marker.
     */
    public interface IServiceStateEvent extends IPlatform.IPlatformEvent {
    };

    /**
     * Returns the service state.
     */
    public State getState();
}
