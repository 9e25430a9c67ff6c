/*
 * Finds every old database file that DatabaseFileFilter accepts. Each one is opened read-write,
 * and NewDatabaseHelper creates the new database under the name from DatabaseNameConverter. The
 * file is converted only when ReadDatabaseValidator accepts the old database. Exceptions for one
 * file are caught and printed, so the remaining files are still processed. After the loop all
 * matching old files are deleted, unless a file failed: then they stay for the next run and the
 * failure is thrown. The handle fields are shared with the corruption handler, which closes
 * whichever database is still open.
 */
package com.sec.ims.android.database.upgrade;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;

import java.io.File;

public class DatabaseUpgrade implements IDatabaseUpgrade {
    public static final String TAG = DatabaseUpgrade.class.getSimpleName();
    private SQLiteOpenHelper mNewDatabaseHelper;
    private SQLiteDatabase mOldDatabase;
    private SQLiteDatabase mDatabase;
    private IValidator<SQLiteDatabase> mReadDatabaseValidator;
    private IDatabaseConverter mDatabaseConverter;

    public DatabaseUpgrade() {
    }

    @Override
    public void performUpgrade() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Log.i(TAG,"performUpgrade");
        File oldDatabasePath = new File(DatabaseNameConverter.getOldDatabasePath());
        String[] oldDatabaseFiles = oldDatabasePath.list(new DatabaseFileFilter());
        DatabaseErrorHandler databaseErrorHandler = new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                Log.e(TAG,"Database corruption");
                if(mOldDatabase != null && mOldDatabase.isOpen()) {
                    mOldDatabase.close();
                }

                if(mDatabase != null && mDatabase.isOpen()) {
                    mDatabase.close();
                }
            }
        };

        // list returns null when the old folder is missing or unreadable; that case and an empty
        // folder only log a warning.
        if(null != oldDatabaseFiles && oldDatabaseFiles.length > 0) {
            Log.i(TAG,"oldDatabaseFiles.length : " + oldDatabaseFiles.length);
            mReadDatabaseValidator = new ReadDatabaseValidator();
            mDatabaseConverter = new DatabaseConverter();
            IDatabaseUpgrade.DatabaseUpgradeException upgradeFailure = null;
            for (String eachDatabaseFile : oldDatabaseFiles) {
                Log.d(TAG,"eachDatabaseFile : " + eachDatabaseFile);
                try {
                    mOldDatabase = SQLiteDatabase.openDatabase(DatabaseNameConverter.getOldDatabaseFile(eachDatabaseFile), null, SQLiteDatabase.OPEN_READWRITE, databaseErrorHandler);
                    mNewDatabaseHelper = new NewDatabaseHelper(FrameworkApplication.getAppContext(), DatabaseNameConverter.getDatabaseFile(eachDatabaseFile));
                    mDatabase = mNewDatabaseHelper.getWritableDatabase();
                    //check old database validation
                    if (mReadDatabaseValidator.isValid(mOldDatabase)) {
                        mDatabaseConverter.convert(mOldDatabase, mDatabase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    upgradeFailure = e instanceof IDatabaseUpgrade.DatabaseUpgradeException
                            ? (IDatabaseUpgrade.DatabaseUpgradeException) e
                            : new IDatabaseUpgrade.DatabaseUpgradeException(e);
                }
                // Each file's handles are closed here before the next file reuses these fields.
                if (mOldDatabase != null && mOldDatabase.isOpen()) {
                    mOldDatabase.close();
                }
                if (mNewDatabaseHelper != null) {
                    mNewDatabaseHelper.close();
                }
                if (mDatabase != null && mDatabase.isOpen()) {
                    mDatabase.close();
                }
            }
            if (upgradeFailure != null) {
                throw upgradeFailure;
            }
            removeDatabaseFile(oldDatabasePath);
        } else {
            Log.w(TAG,"no files to upgrade!!");
        }
    }

    /**
     * Deletes only the files the same filter accepts, so -journal files are left in place.
     */
    private void removeDatabaseFile(File filepath) {
        File[] files = filepath.listFiles(new DatabaseFileFilter());
        for(File file : files) {
            Log.d(TAG,"delete : " + file);
            file.delete();
        }
    }
}
