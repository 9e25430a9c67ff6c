/*
 * Selects old database files for upgrade: a name is accepted when it contains rcs2.db but not
 * journal, so a_rcs2.db passes while a_rcs2.db-journal is excluded from both conversion and
 * deletion.
 */
package com.sec.ims.android.database.upgrade;

import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FilenameFilter;

public class DatabaseFileFilter implements FilenameFilter {
    public static final String TAG = DatabaseFileFilter.class.getSimpleName();
    private static final String FILTER = "rcs2.db";
    private static final String FILTER_NOT_CONTAINS = "journal";

    @Override
    public boolean accept(File dir, String filename) {
        boolean result = (filename.contains(FILTER) && !filename.contains(FILTER_NOT_CONTAINS));
        Log.d(TAG,"filename : " + filename);
        Log.d(TAG,"result : " + result);
        return result;
    }
}
