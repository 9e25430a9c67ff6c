/*
 * Supplies the set of dedicated PDN names, falling back to defaults when they cannot be read.
 */
package com.sec.ims.android.sharedpreferences;

import java.util.Set;

public interface IDedicatedPDNPreferencesReader {

    /**
     * Read dedicated pdn list from shared preferences
     * @return set of dedicated pdns, default set if the preferences can't be read
     */
    Set<String> readPDNListFromSharedPreferences();
}
