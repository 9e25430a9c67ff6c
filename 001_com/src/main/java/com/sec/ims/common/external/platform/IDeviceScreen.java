/*
 * Reports whether the screen is active or blank, with a marker event for screen state changes.
 */
package com.sec.ims.common.external.platform;

public interface IDeviceScreen {
    /**
     * Marker interface for screen change events.
     */
    public interface IScreenChangeEvent extends IPlatform.IPlatformEvent {
    }

    /**
     * Possible screen states.
     */
    public enum State {
        ACTIVE, BLANK
    }

    /**
     * Returns screen state.
     *
     * @return screen state
     */
    State getScreenState();
}
