package com.sec.ims.common.external.platform;

import java.util.Locale;

/**
 * Interface for getting device locale
 */
public interface IDeviceLocale {

    /**
     * Locale changed marker interface
     */
    public interface IDeviceLocaleChanged {}

    /**
     *
     * @return Locale configured on device.
     */
    Locale getDeviceLocale();
}
