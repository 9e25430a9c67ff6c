/*
 * Stores the VoLTE enabled flag under the same file and key that VoltePreferencesReader reads,
 * after checking it against the two allowed values.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class VoltePreferencesWriter implements IVoltePreferencesWriter {
    private static final String LOG_TAG = VoltePreferencesWriter.class.getSimpleName();
    private final Context mContext;

    @Override
    public boolean writeVolteSettingsValueToSharedPreferences(Boolean value) throws NullPointerException, IllegalArgumentException {
        // A null value throws NullPointerException from equals; every non-null Boolean passes this
        // check, so in practice only null is refused.
        Preconditions.checkArgument(value.equals(VoltePreferenceConstants.VALUE_VOLTE_ENABLED_FALSE) ||
                        value.equals(VoltePreferenceConstants.VALUE_VOLTE_ENABLED_TRUE),
                "Illegal value for the preference!");
        Log.d(LOG_TAG, "Writing KEY_VOLTE_ENABLED - " + value);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(VoltePreferenceConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();

        prefsPrivateEditor.putBoolean(VoltePreferenceConstants.KEY_VOLTE_ENABLED, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value; true is returned without waiting for the
        // disk write.
        prefsPrivateEditor.apply();
        return true;
    }

    @Inject
    public VoltePreferencesWriter(Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }
}
