/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric lacks: an
 * address book, empty until a run adds contacts with add(name, number), kept in an in-memory SQLite table of
 * phone rows (_id, contact_id, raw_contact_id, lookup, display_name, display_name_source, is_primary, mimetype,
 * data1). It answers the phone
 * rows (data/phones), a contact by its lookup key (contacts/lookup/<key>[/<id>]) and a contact's data rows
 * (contacts/<id>/data) with the caller's projection, selection and order; every other query answers an empty
 * cursor with the columns asked for. Each cursor takes the authority URI as its notification URI, as the device's
 * provider gives it, so that add's change reaches every cursor. A run registers it with
 * Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts").
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import java.util.List;

public class ContactsStandIn extends ContentProvider {
    private static ContactsStandIn sCurrent;
    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " raw_contact_id INTEGER, lookup TEXT, display_name TEXT, display_name_source INTEGER DEFAULT 40,"
                + " is_primary INTEGER DEFAULT 0, mimetype TEXT, data1 TEXT)");
        mDatabase.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, lookup, display_name FROM data"
                + " GROUP BY contact_id");
        sCurrent = this;
        return true;
    }

    /** Adds a contact with one phone number to the address book and returns its lookup "key/id". */
    public static String add(String displayName, String number) {
        ContactsStandIn provider = sCurrent;
        long contactId = DatabaseUtils.longForQuery(provider.mDatabase, "SELECT IFNULL(MAX(contact_id), 0) + 1 FROM data", null);
        String lookup = "lookup" + contactId;
        ContentValues row = new ContentValues();
        row.put("contact_id", contactId);
        row.put("raw_contact_id", contactId);
        row.put("lookup", lookup);
        row.put("display_name", displayName);
        row.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put("data1", number);
        provider.mDatabase.insert("data", null, row);
        provider.getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return lookup + "/" + contactId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        Cursor cursor;
        if (path.size() == 2 && path.get(0).equals("data") && path.get(1).equals("phones")) {
            cursor = select("data", projection, "mimetype = ?", new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                    selection, selectionArgs, sortOrder);
        } else if (path.size() >= 3 && path.get(0).equals("contacts") && path.get(1).equals("lookup")) {
            cursor = select("contacts", projection, "lookup = ?", new String[] {path.get(2)}, selection, selectionArgs, sortOrder);
        } else if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("data")) {
            cursor = select("data", projection, "contact_id = ?", new String[] {path.get(1)}, selection, selectionArgs, sortOrder);
        } else {
            cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
        }
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    private Cursor select(String table, String[] projection, String where, String[] whereArgs, String selection,
            String[] selectionArgs, String sortOrder) {
        if (selection != null) {
            where = where + " AND (" + selection + ")";
            whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, selectionArgs);
        }
        return mDatabase.query(table, projection, where, whereArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
