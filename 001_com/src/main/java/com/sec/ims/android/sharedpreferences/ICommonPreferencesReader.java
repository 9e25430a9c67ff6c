/*
 * Reads a single string value by preferences file name and key; the implementation returns null
 * for a missing key.
 */
package com.sec.ims.android.sharedpreferences;

public interface ICommonPreferencesReader {
    /**
     * Reads string from shared-preferences
     * @param preferencePackageName name of the shared-preferences file
     * @param key required value with key
     * @return Returns string value for required key
     */
    String readStringFromPrefs(String preferencePackageName, String key);
}
