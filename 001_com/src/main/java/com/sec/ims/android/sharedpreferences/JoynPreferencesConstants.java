/*
 * Names for the Joyn preferences file, its keys and the values the writer accepts, shared by the
 * reader and writer so that both address the same file and keys.
 */
package com.sec.ims.android.sharedpreferences;

public final class JoynPreferencesConstants {

    // Preferences file
    public static final String PREFS_FILE = "gsma.joyn.preferences";


    // Shared Preferences keys
    public static final String KEY_RCS_ENABLED = "gsma.joyn.enabled";
    public static final String KEY_RCS_HOME_NETWORK_PREFERENCE = "rcs_home_network_preference";
    public static final String KEY_RCS_ROAMING_PREFERENCE = "rcs_roaming_preference";

    // Allowed values
    public static final Boolean VALUE_RCS_ENABLED_TRUE = true;
    public static final Boolean VALUE_RCS_ENABLED_FALSE = false;

    /**
     * Connection preference values the writer accepts; any other integer is rejected there.
     */
    public static final Integer VALUE_RCS_CONNECTION_PREFERENCE_NEVER = 0;
    public static final Integer VALUE_RCS_CONNECTION_PREFERENCE_ALWAYS = 1;
    public static final Integer VALUE_RCS_CONNECTION_PREFERENCE_ASK = 2;


}
