/*
 * Defines only the marker type for shutdown platform events.
 */
package com.sec.ims.common.external.platform;

public interface IShutdown {

    /**
     * Marker interface
     */
    public interface IShutdownEvent extends IPlatform.IPlatformEvent {}

}
