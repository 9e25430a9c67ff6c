/*
 * Creates the auto-configuration database at version 1 with a single table of unique, non-null
 * paths mapped to non-null values, and can delete the database file by name.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.sqlite.autoconfiguration.AutoConfigurationDbContract.ConfigurationEntry;

public class AutoConfigurationDbOpenHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    /**
     * The UNIQUE constraint on path means inserting a second row with an existing path fails
     * unless the statement handles the conflict.
     */
    public static final String SQL_CREATE_DATABASE =
            "CREATE TABLE " + ConfigurationEntry.TABLE_NAME + " (" +
                    ConfigurationEntry.ID_COLUMN_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ConfigurationEntry.PATH_COLUMN_NAME + " TEXT UNIQUE NOT NULL, " +
                    ConfigurationEntry.VALUE_COLUMN_NAME + " TEXT NOT NULL" +
                    ")";

    private final Context mContext;
    private final String mDatabaseName;

    @Inject
    public AutoConfigurationDbOpenHelper(
            Context context,
            @Assisted String databaseName,
            @Assisted DatabaseErrorHandler errorHandler) {
        // checkDatabaseName is static because it runs inside the super call, before any instance
        // field exists; the null cursor factory selects the default cursors.
        super(checkNotNull(context), checkDatabaseName(databaseName), null, DATABASE_VERSION, errorHandler);
        mContext = context;
        mDatabaseName = databaseName;
    }

    private static String checkDatabaseName(String databaseName) {
        // A null name throws NullPointerException and an empty one IllegalArgumentException.
        checkArgument(!checkNotNull(databaseName, "databaseName").isEmpty(), "Database name cannot be empty!");
        return databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not yet exist.
        db.execSQL(SQL_CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // NO-OP. No database version changes so far
    }

    public boolean clearDb() {
        return mContext.deleteDatabase(mDatabaseName);
    }

}
