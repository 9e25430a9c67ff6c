/*
 * Reads the VoLTE enabled flag from this process's own volte preferences file and logs each value
 * it returns.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class VoltePreferencesReader implements IVoltePreferencesReader {
    private static final String LOG_TAG = VoltePreferencesReader.class.getSimpleName();
    private final Context mContext;

    @Override
    public Boolean readVolteSettingsValueFromSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(VoltePreferenceConstants.PREFS_FILE, Context.MODE_WORLD_READABLE);
        // A missing key yields true, so VoLTE counts as enabled until the writer stores false.
        Boolean volteSettings = sharedPreferences.getBoolean(VoltePreferenceConstants.KEY_VOLTE_ENABLED, VoltePreferenceConstants.VALUE_VOLTE_ENABLED_TRUE);
        Log.d(LOG_TAG, "Reading KEY_VOLTE_ENABLED - " + volteSettings);
        return volteSettings;
    }

    @Inject
    public VoltePreferencesReader(Context context) {
        // A null context fails here at construction with NullPointerException instead of on the
        // first read.
        this.mContext = Preconditions.checkNotNull(context);
    }
}
