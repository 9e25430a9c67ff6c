/*
 * Writes joyn settings to shared preferences: the enabled flag, with a success result, and a
 * connection value under a caller-given key, with no result. Both declare NullPointerException for
 * null input and IllegalArgumentException when the preferences are absent.
 */
package com.sec.ims.android.sharedpreferences;

public interface IJoynPreferencesWriter {
    /**
     * Writes joyn enabled value to shared-preferences
     * @param bValue
     * @return true if successfully wrote to shared-preferences
     * @throws NullPointerException if object passed is null
     * @throws IllegalArgumentException if shared-preferences not present in system
     */
    boolean writeJoynEnabledValueToSharedPreferences(Boolean bValue) throws NullPointerException, IllegalArgumentException;


    /**
     * Writes joyn connection value to shared-preferences
     * @param iValue
     * @throws NullPointerException if object passed is null
     * @throws IllegalArgumentException if shared-preferences not present in system
     */
    void writeJoynConnectionValueToSharedPreferences(String key, Integer iValue)
            throws NullPointerException, IllegalArgumentException;

}
