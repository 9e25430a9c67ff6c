/*
 * Reads one string value from a named private shared-preferences file through the application
 * context.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class CommonPreferencesReader implements ICommonPreferencesReader {
    public final static String LOG_TAG = CommonPreferencesReader.class.getSimpleName();

    private final Context mContext;

    @Inject
    public CommonPreferencesReader(final Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public String readStringFromPrefs(String preferencePackageName, final String key) {
        // Returns null when the key is absent; the file name picks the preferences file, and that
        // file is created if missing.
        return mContext.getSharedPreferences(preferencePackageName, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
