/*
 * Supplies the VoLTE settings value read from shared preferences, as a Boolean.
 */
package com.sec.ims.android.sharedpreferences;

public interface IVoltePreferencesReader {
    /**
     * Read VoLTE settings from shared preferences
     * @return volte settings value
     */
    Boolean readVolteSettingsValueFromSharedPreferences();

}
