package com.sec.ims.android.sharedpreferences;

public interface IVoltePreferencesWriter {
    /**
     * Write preferences value to the SharedPreferences
     * @param value
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
     boolean writeVolteSettingsValueToSharedPreferences(Boolean value) throws NullPointerException, IllegalArgumentException;
}
