/*
 * Declares synchronous access to the RCS preferences read and written by RcsPreferencesProvider:
 * the user enable flag, the vanilla flag, and the home-network and roaming settings as int ids.
 */
package com.sec.ims.android.translation.rcscore;

public interface IRcsPreferencesTranslation {

    /**
     * Event type with no members; RcsPreferencesProvider subscribes to it and tells observers of
     * the preferences URI to re-read.
     */
    interface VanillaModeAppliedEvent {
    }

    ;

    void setRcsEnabledByUser(boolean enabled) throws Exception;

    boolean isRcsEnabledByUser();

    boolean isVanillaApplied();

    void setRcsHomeNetworkSetting(int value) throws Exception;

    int getRcsHomeNetworkSetting();

    void setRcsRoamingSetting(int value) throws Exception;

    int getRcsRoamingSetting();

}
