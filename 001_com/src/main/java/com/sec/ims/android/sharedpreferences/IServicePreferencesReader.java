/*
 * Supplies the set of enabled services from shared preferences, or defaults when none are stored.
 */
package com.sec.ims.android.sharedpreferences;

import java.util.Set;

public interface IServicePreferencesReader {

    /**
     * Read services value from shared preferences
     * @return list of services, if not present returns default values.
     */
    Set<String> readServiceListFromSharedPreferences();
}
