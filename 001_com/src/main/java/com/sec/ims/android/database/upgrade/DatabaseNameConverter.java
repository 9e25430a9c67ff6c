/*
 * Builds the paths the upgrade uses: old databases live in the .rcse folder on external storage,
 * and new ones in the app's databases folder under the data directory. getDatabaseFile adds the
 * prefix imsi_ and replaces rcs2.db with imft.db, so x_rcs2.db becomes imsi_x_imft.db in the new
 * folder.
 */
package com.sec.ims.android.database.upgrade;

import android.os.Environment;

import com.sec.ims.common.internal.utils.Log;

public class DatabaseNameConverter {
    public static final String TAG = DatabaseNameConverter.class.getSimpleName();
    private static final String OLD_FRAMEWORK_DATABASE_PATH = Environment.getExternalStorageDirectory() + "/.rcse/";
    private static final String FRAMEWORK_DATABASE_PATH = Environment.getDataDirectory()
            + "/data/com.sec.ims.android/databases/";
    private static final String PRE_FIX_DATABASE_FILE = "imsi_";
    private static final String OLD_POST_FIX_DATABASE_FILE = "rcs2.db";
    private static final String POST_FIX_DATABASE_FILE = "imft.db";

    public static String getOldDatabasePath() {
        Log.d(TAG,"Path : " + OLD_FRAMEWORK_DATABASE_PATH);
        return OLD_FRAMEWORK_DATABASE_PATH;
    }

    public static String getDatabasePath() {
        return FRAMEWORK_DATABASE_PATH;
    }

    public static String getOldDatabaseFile(String fileName) {
        return OLD_FRAMEWORK_DATABASE_PATH + fileName;
    }

    public static String getDatabaseFile(String fileName) {
        return FRAMEWORK_DATABASE_PATH + PRE_FIX_DATABASE_FILE + fileName.replace(OLD_POST_FIX_DATABASE_FILE, POST_FIX_DATABASE_FILE);
    }
}
