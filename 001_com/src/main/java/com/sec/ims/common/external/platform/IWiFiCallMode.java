/*
 * Reports whether the user enabled Wi-Fi calling; change events carry the new enabled flag
 * directly.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for WiFi call mode settings info.
 */
public interface IWiFiCallMode {

    /**
     * WiFi enable disable events info marker.
     */
    public interface IWiFiCallModeChangedEvent extends IPlatform.IPlatformEvent {
        public boolean isWiFiCallingEnabled();
    }

    public boolean isWifiCallEnabledByUser();
}
