package com.sec.ims.common.external.platform;

/**
 * Provides information about flight mode changes.
 */
public interface IFlightMode {

    /**
     * Marker interface to all flight mode change events
     */
    public interface IFlightModeEvent extends IPlatform.IPlatformEvent {}

}
