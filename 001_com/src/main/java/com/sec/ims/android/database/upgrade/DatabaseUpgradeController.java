/*
 * Runs the database upgrade only while a private shared-preference flag, which defaults to true,
 * is still set. When the flag is set, it first queries the perform_export content URI, posts a
 * DatabaseUpgrading message and calls performUpgrade. Success stores false, so later calls skip
 * the work. A DatabaseUpgradeException leaves the flag true, so the next startIfNeeded tries
 * again, and it swaps the progress message for DatabaseUpgradeFailed.
 */
package com.sec.ims.android.database.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.android.FrameworkMessage;
import com.sec.ims.common.internal.utils.Log;

public class DatabaseUpgradeController implements IDatabaseUpgradeController {
    public static final String TAG = DatabaseUpgradeController.class.getSimpleName();
    private static final String PREFERENCE_NAME = "DatabaseUpgradePreference";
    private static final String PREFERENCE_KEY = "IsUpgradeNeeded";
    private SharedPreferences mDatabaseUpgradePreference;
    private boolean mIsUpgradeNeeded;
    private SharedPreferences.Editor mEditor;

    @Override
    public void startIfNeeded() throws IllegalStateException {
        mDatabaseUpgradePreference = FrameworkApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        mIsUpgradeNeeded = mDatabaseUpgradePreference.getBoolean(PREFERENCE_KEY, true);
        Log.d(TAG, "upgrade needed ? "+mIsUpgradeNeeded);
        if(mIsUpgradeNeeded) {
            Log.d(TAG, "query perform_export");
            Cursor exportCursor = FrameworkApplication.getAppContext().getContentResolver()
                    .query(Uri.parse("content://com.samsung.rcs.database.upgrade/perform_export"),
                            null, null, null, null);
            if (exportCursor != null) {
                exportCursor.close();
            }
            Log.d(TAG, "query perform_export done");
            IDatabaseUpgrade databaseUpgrade = new DatabaseUpgrade();
            FrameworkMessage.MessageHandle messageHandle = FrameworkMessage.addMessage("DatabaseUpgrading");
            try {
                databaseUpgrade.performUpgrade();
                mIsUpgradeNeeded = false;
                mEditor = mDatabaseUpgradePreference.edit();
                mEditor.putBoolean(PREFERENCE_KEY,mIsUpgradeNeeded);
                // commit writes synchronously, so the flag is stored before the progress message
                // is removed.
                mEditor.commit();
                Log.d(TAG, "Set upgrade preference  : " + mIsUpgradeNeeded);
                messageHandle.discard();
            } catch (IDatabaseUpgrade.DatabaseUpgradeException e) {
                e.printStackTrace();
                messageHandle.discard();
                FrameworkMessage.addMessage("DatabaseUpgradeFailed");
            }
        }
    }
}
