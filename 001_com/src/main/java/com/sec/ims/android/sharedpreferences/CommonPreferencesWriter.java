/*
 * Writes one string value into a named private shared-preferences file and reports whether the
 * write reached storage.
 */
package com.sec.ims.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

@Singleton
public class CommonPreferencesWriter implements ICommonPreferencesWriter {
    public final static String LOG_TAG = CommonPreferencesWriter.class.getSimpleName();
    private final Context mContext;

    @Inject
    public CommonPreferencesWriter(final Context context) {
        this.mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public boolean writeStringToPrefs(String preferencePackageName,
            final String key, final String string) throws IOException {

        final SharedPreferences prefs = mContext.getSharedPreferences(preferencePackageName,
                Context.MODE_PRIVATE);
        // The new value is staged in the editor and only takes effect on commit below.
        final SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
        prefsPrivateEditor.putString(key, string);

        // commit writes synchronously and returns false if persisting fails; the declared
        // IOException is never thrown by this body.
        return prefsPrivateEditor.commit();
    }
}
