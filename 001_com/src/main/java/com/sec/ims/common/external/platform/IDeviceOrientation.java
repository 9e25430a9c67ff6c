/*
 * Reports the current device orientation and lets callers subscribe to orientation changes.
 * requestUpdates returns an ISensorTracker, and releasing that tracker ends the subscription, so
 * each call is ended through the tracker it returned.
 */
package com.sec.ims.common.external.platform;

import com.sec.ims.common.external.business.vsh.VshOrientation;

public interface IDeviceOrientation {
    /**
     * Marker interface
     */
    interface IDeviceOrientationChangeEvent extends IPlatform.IPlatformEvent {}

    /**
     * Provide current device orientation
     * @return current device orientation.
     */
    VshOrientation getDeviceOrientation();

    /**
     * Requests orientation updates.
     * @return a ISensorTracker instance to stop listening for orientation change.
     */
    ISensorTracker requestUpdates();
}
