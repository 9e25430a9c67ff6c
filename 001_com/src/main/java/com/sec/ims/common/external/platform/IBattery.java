/*
 * Reports the device power source, battery charge level and whether a charger is plugged in, with
 * a marker event type for battery changes.
 */
package com.sec.ims.common.external.platform;

/**
 * Battery interface.
 */
public interface IBattery {

    /**
     * Battery level changed marker interface.
     */
    public interface IBatteryEvent extends IPlatform.IPlatformEvent {}

    /**
     * Values that getPowerSource returns: AC_CHARGER and USB_PORT are the two charger sources
     * beside BATTERY.
     */
    public enum PowerSource {
        BATTERY,
        AC_CHARGER,
        USB_PORT,
    }

    /**
     * Returns the current power source.
     *
     * @return Current power source.
     */
    public PowerSource getPowerSource();

    /**
     * Returns the battery charge level.
     *
     * @return Battery level.
     */
    public int getBatteryLevel();

    /**
     * Ask if battery is plugged to a power source charger.
     *
     * @return  True if yes, otherwise false.
     */
    public boolean isPlugged();
}
