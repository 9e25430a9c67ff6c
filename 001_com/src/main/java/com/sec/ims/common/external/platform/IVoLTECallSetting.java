/*
 * Reports whether the VoLTE service setting is on and whether voice calls prefer or block VoLTE,
 * with a marker event for setting changes.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for VoLTE call setting.
 */
public interface IVoLTECallSetting {

    /**
     * VoLTE call type.
     */
    public enum CallType {
        VOLTE_PREFERRED,
        VOLTE_BLOCKED
    }

    /**
     * VoLTE call setting event marker.
     */
    public interface ICallSettingEvent extends IPlatform.IPlatformEvent {}

    /**
     * Returns true, if VoLTE setting is turned on.
     *
     * @return true if ON, otherwise false
     */
    public boolean isVolteServiceOn();

    /**
     * Returns VoLTE call type.
     *
     * @return Voice call type
     */
    public CallType getVoiceCallType();
}
