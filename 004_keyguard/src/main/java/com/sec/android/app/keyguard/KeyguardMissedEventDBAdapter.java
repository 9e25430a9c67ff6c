package com.sec.android.app.keyguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.secutil.Log;

public class KeyguardMissedEventDBAdapter {
    private final boolean DEBUG = true;

    private Context mContext;
    private boolean mDbIsOpen = false;
    private static DatabaseHelper mDbHelper = null;
    private static SQLiteDatabase mDb = null;

    private static KeyguardMissedEventDBAdapter sInstance = null;

    public KeyguardMissedEventDBAdapter(Context context) {
        mContext = context;
    }

    public static synchronized KeyguardMissedEventDBAdapter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KeyguardMissedEventDBAdapter(context);
        }
        return sInstance;
    }

    public synchronized KeyguardMissedEventDBAdapter open() {
        if (DEBUG)
            Log.secD("CircleMissedEventDBAdapter", "open");
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();
        mDbIsOpen = true;
        return this;
    }

    public synchronized void close() {
        if (DEBUG)
            Log.secD("CircleMissedEventDBAdapter", "close");
        mDbHelper.close();
        mDb.close();
        mDbIsOpen = false;
    }

    public long insertMissedCallEvent(String contentTitle, String contentText, long time) {
        ContentValues values = new ContentValues();
        values.put("contentTitle", contentTitle);
        values.put("contentText", contentText);
        values.put("time", time);
        return mDb.insert("missedCallInfo", null, values);
    }

    public long insertMissedMsgEvent(String contentTitle, String contentText, long time) {
        ContentValues values = new ContentValues();
        values.put("contentTitle", contentTitle);
        values.put("contentText", contentText);
        values.put("time", time);
        return mDb.insert("unreadMsgInfo", null, values);
    }

    public Cursor getMissedCallCursor() {
        return mDb.query("missedCallInfo", null, null, null, null,
                null, null);
    }

    public Cursor getMissedMsgCursor() {
        return mDb.query("unreadMsgInfo", null, null, null, null,
                null, null);
    }

    public void insertMissedCall(KeyguardMissedEventData eventData) {
        if (mDbIsOpen) {
            Log.secD("CircleMissedEventDBAdapter", "insertMissedCall : DB is opned");
            return;
        }

        open();

        String contentTitle = eventData.contentTitle;
        String contentText = eventData.contentText;
        long when= eventData.date;

        if (DEBUG)
            Log.secD("CircleMissedEventDBAdapter", "insertMissedCall : " + "contentTitle = "
                    + contentTitle + " contentText = " + contentText + " when = " + when);

        insertMissedCallEvent(contentTitle, contentText, when);

        close();
    }

    public void insertMissedMsg(KeyguardMissedEventData eventData) {
        if (mDbIsOpen) {
            Log.secD("CircleMissedEventDBAdapter", "insertMissedMsg : DB is opned");
            return;
        }

        open();

        String contentTitle = eventData.contentTitle;
        String contentText = eventData.contentText;
        long when= eventData.date;

        if (DEBUG)
            Log.secD("CircleMissedEventDBAdapter", "insertMissedMsg : " + "contentTitle = "
                    + contentTitle + " contentText = " + contentText + " when = " + when);

        insertMissedMsgEvent(contentTitle, contentText, when);

        close();
    }

    public void deleteMissedCall() {
        if (mDbIsOpen) {
            Log.secD("CircleMissedEventDBAdapter", "deleteMissedCall : DB is opened");
            return;
        }

        open();

        Log.secD("CircleMissedEventDBAdapter", "deleteMissedCall");
        mDb.delete("missedCallInfo", null, null);

        close();
    }

    public void deleteMissedMsg() {
        if (mDbIsOpen) {
            Log.secD("CircleMissedEventDBAdapter", "deleteMissedMsg : DB is opned");
            return;
        }

        open();

        String threadId = "";
        Log.secD("CircleMissedEventDBAdapter", "deleteMissedMsg : threadId = " + threadId);

        mDb.delete("unreadMsgInfo", null, null);

        close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "MissedEvent.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS missedCallInfo("
                + "publisher_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contentTitle TEXT,"
                + "contentText TEXT,"
                + "time INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS unreadMsgInfo("
                + "publisher_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contentTitle TEXT,"
                + "contentText TEXT,"
                + "time INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS missedCallInfo");
            db.execSQL("DROP TABLE IF EXISTS missedMsgInfo");
            onCreate(db);
        }
    }
}
