package com.sec.ims.common.external.platform;

/**
 * Airplane mode interface.
 * It provides information about current state AP in airplane mode
 * It will generate events about state changes
 */
public interface IAirplaneMode {

    /**
     * Marker interface to all state change events
     */
    interface IAirplaneModeEvent extends IPlatform.IPlatformEvent {}

    /**
     * @return true if device is in airplane mode, false otherwise
     */
    boolean isEnabled();
}
