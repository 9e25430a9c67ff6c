/*
 * Exposes the CLIR setting as a raw int and marks its change events.
 */
package com.sec.ims.common.external.platform;

public interface IClirSetting {

    public interface IClirSettingEvent extends IPlatform.IPlatformEvent {
    }

    public int getClirSetting();
}
