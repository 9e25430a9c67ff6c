/*
 * Reads joyn settings from shared preferences: the enabled state, by key or through the deprecated
 * keyless form, and a connection value returned as an Integer. The connection default is supplied
 * as a String, even though the result is an Integer.
 */
package com.sec.ims.android.sharedpreferences;

public interface IJoynPreferencesReader {
    /**
     * Read joyn enabled state from shared-prference
     * @param key preference key
     * @return boolean state of whether GOJO is enabled
     */
    Boolean readJoynEnabledValueFromSharedPreferences(String key);

    /**
     * @deprecated Use readJoynEnabledValueFromSharedPreferences(String key).
     *
     * Read state from shared-prference.
     *
     * @return state of whether GOJO is enabled.
     */
    Boolean readJoynEnabledValueFromSharedPreferences();

    /**
     * Read joyn connection value from shared-preferences
     * @param defValue default connection value
     * @return integer value
     */
    Integer readJoynConnectionValueFromSharedPreferences(String defValue);
}
