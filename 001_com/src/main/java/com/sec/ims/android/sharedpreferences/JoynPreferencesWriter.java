/*
 * Writes Joyn settings into the same preferences file the reader uses, checking each value against
 * the allowed constants before storing it. Both writes go through an editor and apply(), so the
 * in-memory preferences change at once and the disk copy is written in the background.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class JoynPreferencesWriter implements IJoynPreferencesWriter {
    public static final String LOG_TAG = JoynPreferencesWriter.class.getSimpleName();
    private final Context mContext;

    @Inject
    public JoynPreferencesWriter(Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    /*
   *Fallback method for KEY_RCS_ENABLED
   *Write preferences value to the SharedPreferences
   */
    @Override
    public boolean writeJoynEnabledValueToSharedPreferences(Boolean value) throws NullPointerException, IllegalArgumentException {
        // A null value throws NullPointerException from equals; any non-null Boolean passes, since
        // it always equals one of the two constants.
        Preconditions.checkArgument(value.equals(JoynPreferencesConstants.VALUE_RCS_ENABLED_FALSE) ||
                value.equals(JoynPreferencesConstants.VALUE_RCS_ENABLED_TRUE),
                "Illegal value for the preference!");
        Log.d(LOG_TAG, "Writing KEY_RCS_ENABLED - " + value);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(JoynPreferencesConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();

        prefsPrivateEditor.putBoolean(JoynPreferencesConstants.KEY_RCS_ENABLED, value);
        prefsPrivateEditor.apply();
        // True is returned whenever the method completes; failures show up only as exceptions.
        return true;
    }

    /**
     *Write value for KEY_RCS_ROAMING_PREFERENCE or KEY_RCS_HOME_NETWORK_PREFERENCE
     @param value
     */
    @Override
    public void writeJoynConnectionValueToSharedPreferences(String TYPE, Integer value) throws NullPointerException, IllegalArgumentException {
        // Only 0, 1 and 2 pass; for example 3 throws IllegalArgumentException and nothing is
        // written, and a null value throws NullPointerException.
        Preconditions.checkArgument(value.equals(JoynPreferencesConstants.VALUE_RCS_CONNECTION_PREFERENCE_ALWAYS) ||
                value.equals(JoynPreferencesConstants.VALUE_RCS_CONNECTION_PREFERENCE_NEVER) ||
                value.equals(JoynPreferencesConstants.VALUE_RCS_CONNECTION_PREFERENCE_ASK),
                "Illegal value for the preference!");
        Log.d(LOG_TAG, "Writing " + TYPE + " - " + value);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(JoynPreferencesConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();

        // TYPE is the preference key exactly as given; it is not checked against the two
        // connection keys.
        prefsPrivateEditor.putInt(TYPE, value);
        prefsPrivateEditor.apply();
    }

}
