/*
 * The provider behind Const.DATA_URI: one SQLite table with the columns of Const.WC_COLUMNS, written by the widget,
 * its dialog and service, and by the clock app's city picker. Selections and sort orders are the callers'; values
 * travel as parameters.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DataContentProvider extends ContentProvider {
    public static final Uri DATA_URI = Const.DATA_URI;

    private static final String TABLE = "dualclock";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A full database throws SQLiteFullException, which the callers report with a toast. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(DATA_URI, mHelper.getWritableDatabase().insertOrThrow(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.dualclock";
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "dualclock.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String[] c = Const.WC_COLUMNS;
            db.execSQL("CREATE TABLE " + TABLE + " (" + c[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, " + c[1] + " TEXT, "
                    + c[2] + " INTEGER, " + c[3] + " INTEGER, " + c[4] + " INTEGER, " + c[5] + " INTEGER, " + c[6] + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
