/*
 * Stand-in for the device's call log provider (content://logs/call, authority logs), which Robolectric lacks: the
 * calls a run or test inserts through the ContentResolver, kept in an in-memory SQLite table (name, e164_number,
 * number, new, type, date; type 3 is a missed call, new=1 one the user has not seen yet), answered with the caller's
 * columns, selection and order. A run registers it with Robolectric.setupContentProvider(CallLogStandIn.class, "logs").
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CallLogStandIn extends ContentProvider {
    private final SQLiteDatabase mDatabase = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
        mDatabase.execSQL("CREATE TABLE call (name TEXT, e164_number TEXT, number TEXT, new INTEGER, type INTEGER, date INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabase.query("call", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(mDatabase.insert("call", null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
