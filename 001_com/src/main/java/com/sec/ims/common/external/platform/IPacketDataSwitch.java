package com.sec.ims.common.external.platform;

/**
 * Interface for packet data switch.
 */
public interface IPacketDataSwitch {

    /**
     * Marker interface
     */
    public interface IPacketDataSwitchEvent extends IPlatform.IPlatformEvent {}

    /**
     * If the switch is enabled, outgoing packets on IMSPDN are registered IP addresses.
     * If the switch is disabled, outcomming packets cannot be transmitted.
     *
     * @return true if enabled, otherwise false.
     */
    public boolean isEnabled();
}
