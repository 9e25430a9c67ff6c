package com.sec.ims.common.external.platform;

/**
 * Interface for VoLTE setting info.
 */
public interface IVolteSettingsInfo {

    /**
     * Returns true of VoLTE service is enabled in settings.
     *
     * @return True (ON) of false (OFF)
     */
    public boolean isVolteEnabled();

    /**
     * Sets VoLTE service state in settings.
     *
     * @param enable True enable, false otherwise disable.
     */
    public void setVolteEnabled(boolean enable);
}
