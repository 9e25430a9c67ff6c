/*
 * Exposes the VoLTE system setting as a raw int, both through a query and inside each change
 * event, so a listener can read the new value without querying.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for system VoLTE setting.
 */
public interface IVolteSystemSettings {

    /**
     * VoLTE system setting state changed marker event.
     */
    public interface IVolteSystemSettingsEvent extends IPlatform.IPlatformEvent {
        public int getVolteSystemSettingVal();
    }

    /**
     * getVolteCallSettingVal method used for providing the
     * information for volte system settings on platform.
     *
     * @return VoLTE call setting value
     */
    public int getVolteCallSettingVal();
}
