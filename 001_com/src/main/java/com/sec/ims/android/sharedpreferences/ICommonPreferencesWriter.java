/*
 * Writes a single string value into a named preferences file and returns whether it was saved.
 */
package com.sec.ims.android.sharedpreferences;

import java.io.IOException;

public interface ICommonPreferencesWriter {
    /* Writes string to shared-preferences */
    boolean writeStringToPrefs(String preferencePackageName,
            String key, String string) throws IOException;
}
