package com.sec.ims.android.sharedpreferences;

/**
 * Constants used by both {@linkplain VoltePreferencesReader} and {@linkplain VoltePreferencesWriter}.
 */
public final class VoltePreferenceConstants {

    // Preferences file
    public static final String PREFS_FILE = "volte.preferences";

    // Shared Preferences keys
    public static final String KEY_VOLTE_ENABLED = "volte_enabled";

    // Allowed values
    public static final Boolean VALUE_VOLTE_ENABLED_TRUE = true;
    public static final Boolean VALUE_VOLTE_ENABLED_FALSE = false;

}
