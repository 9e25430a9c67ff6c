/*
 * Moves chat data from an old SQLite database into a new one, one table at a time: im_sessions,
 * cs_sessions, participants, then messages. For each table it walks a cursor over the old rows. A
 * row whose id the new table already holds is skipped. Any other row is rebuilt as ContentValues
 * under the new column names and inserted. In both cases the old row is then deleted, so a run
 * that stops midway can be repeated without duplicating rows. convert stores the two database
 * handles, every helper shares them, and both are closed when convert finishes.
 */
package com.sec.ims.android.database.upgrade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.Log;

import java.util.HashMap;

public class DatabaseConverter implements IDatabaseConverter {
    private static final String TAG = DatabaseConverter.class.getSimpleName();
    /**
     * Rows per transaction when converting messages: a transaction opens at cursor position 0,
     * and after each commit the messages left are queried again from position 0.
     */
    private static final int DATABASE_UPDATE_PARTITION = 100;
    private SQLiteDatabase mOldDatabase;
    private SQLiteDatabase mDatabase;
    /**
     * Maps each old table name to its new name; every isInserted lookup and every insert goes
     * through it, so a table missing here gives a null table name.
     */
    private HashMap<String, String> mTableNameMap;

    public DatabaseConverter() {
        mTableNameMap = new HashMap<String, String>();
        mTableNameMap.put("im_sessions", "im_session");
        mTableNameMap.put("cs_sessions", "cs_session");
        mTableNameMap.put("participants", "participant");
        mTableNameMap.put("messages", "message");
    }

    @Override
    public void convert(SQLiteDatabase oldDatabase, SQLiteDatabase database)
            throws IDatabaseUpgrade.DatabaseUpgradeException {
        // Both handles are kept in fields because every convert and lookup helper reads them
        // instead of taking parameters.
        mOldDatabase = Preconditions.checkNotNull(oldDatabase);
        mDatabase = Preconditions.checkNotNull(database);
        // Order matters: converting sessions reads and deletes the subject rows in the old
        // messages table, so those rows are gone before convertMessageTable walks it.
        convertImSessionTable();
        convertCsSessionTable();
        convertParticipantTable();
        convertMessageTable();
        // Both databases are closed here only on success; an exception thrown earlier leaves them
        // open for the caller to close.
        mOldDatabase.close();
        mDatabase.close();
    }

    /**
     * Copies every old im_sessions row into the new session table, keeping its _id as the new id.
     */
    private void convertImSessionTable() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Log.i(TAG, "convert convertImSessionTable");
        Cursor oldImSessionCursor = getImSessionCursor();

        // An empty table skips the loop, but the cursor is still closed below.
        if (isExistData(oldImSessionCursor)) {
            oldImSessionCursor.moveToFirst();
            ContentValues values;
            int result = 0;
            while(!oldImSessionCursor.isAfterLast()) {
                int _id = oldImSessionCursor.getInt(oldImSessionCursor.getColumnIndex("_id"));

                // A row already present in the new table, for example from an interrupted earlier
                // run, is not inserted again; its old copy is still removed.
                if (isInserted("im_sessions", "_id", _id)) {
                    mOldDatabase.delete("im_sessions", "_id=" + _id, null);
                    Log.d(TAG, "delete result : " + result);
                } else {
                    values = getConvertedDataImSession(oldImSessionCursor, _id);
                    // insert returns the new row id, or -1 on failure; the value is only logged,
                    // and the old row is deleted either way.
                    result = (int) mDatabase.insert(mTableNameMap.get("im_sessions"), null, values);
                    Log.d(TAG, "insert result : " + result);
                    result = mOldDatabase.delete("im_sessions", "_id=" + _id, null);
                    Log.d(TAG, "delete result : " + result);
                }
                oldImSessionCursor.moveToNext();
            }
        }
        oldImSessionCursor.close();
    }

    private void convertCsSessionTable() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Log.i(TAG, "convert convertCsSessionTable");

        Cursor oldCsSessionCursor = getCsSessionCursor();
        if (isExistData(oldCsSessionCursor)) {
            oldCsSessionCursor.moveToFirst();
            ContentValues values;
            int result = 0;
            while(!oldCsSessionCursor.isAfterLast()) {
                // cs_sessions rows are keyed by chat_item_nr, which becomes the id in the new
                // table.
                int chat_item_nr = oldCsSessionCursor.getInt(oldCsSessionCursor
                        .getColumnIndex("chat_item_nr"));

                if (isInserted("cs_sessions", "chat_item_nr", chat_item_nr)) {
                    mOldDatabase.delete("cs_sessions", "chat_item_nr=" + chat_item_nr, null);
                    Log.d(TAG, "delete result : " + result);
                } else {
                    values = getConvertedDataForCsSession(oldCsSessionCursor, chat_item_nr);
                    result = (int)mDatabase.insert(mTableNameMap.get("cs_sessions"), null, values);
                    Log.d(TAG, "insert result : " + result);
                    result = mOldDatabase.delete("cs_sessions", "chat_item_nr=" + chat_item_nr, null);
                    Log.d(TAG, "delete result : " + result);
                }
                oldCsSessionCursor.moveToNext();
            }
        }
        oldCsSessionCursor.close();
    }

    /**
     * Runs the same skip-or-insert-then-delete pass as the session tables, over participants keyed
     * by _id.
     */
    private void convertParticipantTable() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Log.i(TAG, "convert convertParticipantTable");
        Cursor oldParticipantCursor = getParticipantCursor();

        if (isExistData(oldParticipantCursor)) {
            oldParticipantCursor.moveToFirst();
            ContentValues values;
            int result;
            while(!oldParticipantCursor.isAfterLast()) {
                int _id = oldParticipantCursor.getInt(oldParticipantCursor
                        .getColumnIndex("_id"));
                if (isInserted("participants", "_id", _id)) {
                    result = mOldDatabase.delete("participants", "_id=" + _id, null);
                    Log.d(TAG, "delete result : " + result);
                } else {
                    values = getConvertedDataForParticipant(oldParticipantCursor, _id);
                    result = (int) mDatabase.insert(mTableNameMap.get("participants"), null, values);
                    Log.d(TAG, "insert result : " + result);
                    result = mOldDatabase.delete("participants", "_id=" + _id, null);
                    Log.d(TAG, "delete result : " + result);
                }
                oldParticipantCursor.moveToNext();
            }
        }
        oldParticipantCursor.close();
    }

    /**
     * Runs the same pass over messages, but groups the inserts and deletes into transactions of
     * DATABASE_UPDATE_PARTITION rows on both databases, so they are committed in batches.
     */
    private void convertMessageTable() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Log.i(TAG, "convert convertMessageTable");
        Cursor oldMessageCursor = getMessageCursor();

        if (isExistData(oldMessageCursor)) {
            oldMessageCursor.moveToFirst();
            ContentValues values;
            boolean isRemain;
            int result;
            while(!oldMessageCursor.isAfterLast()) {
                int chat_item_nr = oldMessageCursor.getInt(oldMessageCursor
                        .getColumnIndex("chat_item_nr"));
                result = 0;
                // A batch starts whenever the current position is a multiple of 100, including the
                // first row at position 0.
                if (isPartition(oldMessageCursor)) {
                    Log.i(TAG, "beginTransaction");
                    mOldDatabase.beginTransaction();
                    mDatabase.beginTransaction();
                }

                if (isInserted("messages", "chat_item_nr", chat_item_nr)) {
                    mOldDatabase.delete("messages", "chat_item_nr=" + chat_item_nr, null);
                    Log.d(TAG, "delete result : " + result);
                } else {
                    values = getConvertedDataForMessage(oldMessageCursor, chat_item_nr);
                    result = (int)mDatabase.insert(mTableNameMap.get("messages"), null, values);
                    Log.d(TAG, "insert result : " + result);
                    result = mOldDatabase.delete("messages", "chat_item_nr=" + chat_item_nr, null);
                    Log.d(TAG, "delete result : " + result);
                }

                // moveToNext returns false once the cursor passes the last row, which ends the
                // final batch even when it holds fewer than 100 rows.
                isRemain = oldMessageCursor.moveToNext();
                Log.i(TAG,"isRemain : " + isRemain);

                // With 250 rows, moving from 99 to 100 commits a batch and the cursor is queried
                // again over the remaining rows, so batches hold 100, 100 and 50 rows; moving past
                // the last row returns false and commits the last 50 rows.
                if (isRemain == false || isPartition(oldMessageCursor)) {
                    Log.i(TAG,"endTransaction");
                    // Both transactions are marked successful before either is ended, so each
                    // batch is committed in both databases rather than rolled back.
                    mOldDatabase.setTransactionSuccessful();
                    mDatabase.setTransactionSuccessful();
                    mOldDatabase.endTransaction();
                    mDatabase.endTransaction();
                    if (isRemain) {
                        oldMessageCursor.close();
                        oldMessageCursor = getMessageCursor();
                        oldMessageCursor.moveToFirst();
                    }
                }
            }
        }
        oldMessageCursor.close();
    }

    /**
     * Queries every old im_sessions row, limited to the schema's CONVERTING_COLUMNS; a null cursor
     * becomes a DatabaseUpgradeException, which stops the whole conversion.
     */
    private Cursor getImSessionCursor() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Cursor cursor = mOldDatabase.query("im_sessions",
                OldDatabaseSchema.OldIMSession.CONVERTING_COLUMNS, null, null, null,
                null, null);
        if(cursor == null) {
            throw new IDatabaseUpgrade.DatabaseUpgradeException(new Throwable("Curosr is null"));
        }
        return cursor;
    }

    /**
     * Same query and null check as getImSessionCursor, over cs_sessions.
     */
    private Cursor getCsSessionCursor() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Cursor cursor = mOldDatabase.query("cs_sessions",
                OldDatabaseSchema.OldCsSessions.CONVERTING_COLUMNS, null, null, null,
                null, null);
        if(cursor == null) {
            throw new IDatabaseUpgrade.DatabaseUpgradeException(new Throwable("Cursor is null"));
        }
        return cursor;
    }

    /**
     * Same query and null check, over participants.
     */
    private Cursor getParticipantCursor() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Cursor cursor = mOldDatabase.query("participants",
                OldDatabaseSchema.OldParticipants.CONVERTING_COLUMNS, null, null, null,
                null, null);
        if(cursor == null) {
            throw new IDatabaseUpgrade.DatabaseUpgradeException(new Throwable("Cursor is null"));
        }
        return cursor;
    }

    /**
     * Same query and null check, over messages.
     */
    private Cursor getMessageCursor() throws IDatabaseUpgrade.DatabaseUpgradeException {
        Cursor cursor = mOldDatabase.query("messages",
                OldDatabaseSchema.OldMessages.CONVERTING_COLUMNS, null, null, null,
                null, null);
        if(cursor == null) {
            throw new IDatabaseUpgrade.DatabaseUpgradeException(new Throwable("Cursor is null"));
        }
        return cursor;
    }

    /**
     * Builds one new session row. The old _id becomes id, and session_type, session_status and
     * session_uri are renamed. The subject comes from the old messages table, and
     * updated_timestamp is the current time in milliseconds.
     */
    private ContentValues getConvertedDataImSession(Cursor cursor, int _id) {
        ContentValues values = new ContentValues();
        values.put("id", _id);
        values.put("type", cursor.getInt(cursor.getColumnIndex("session_type")));
        values.put("status", cursor.getInt(cursor.getColumnIndex("session_status")));
        values.put("uri", cursor.getString(cursor.getColumnIndex("session_uri")));
        values.put("contribution_id", cursor.getString(cursor.getColumnIndex("contribution_id")));
        values.put("chat_id", getChatId());
        // getSubject runs a query and may delete a row in the old database, so building these
        // values changes the old data.
        values.put("subject", getSubject(_id));
        values.put("updated_timestamp", getUpdatedTimestamp());

        return values;
    }

    /**
     * Renames cs_sessions columns to the new layout: note becomes reason, time_stamp becomes
     * inserted_timestamp and sip_uri becomes remote_uri, and file_size fills both file_size and
     * bytes_transf.
     */
    private ContentValues getConvertedDataForCsSession(Cursor cursor, int chat_item_nr) {
        ContentValues values = new ContentValues();
        values.put("id", chat_item_nr);
        values.put("file_size", cursor.getInt(cursor.getColumnIndex("file_size")));
        values.put("reason", cursor.getInt(cursor.getColumnIndex("note")));
        values.put("state", cursor.getInt(cursor.getColumnIndex("state")));
        values.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        values.put("direction", cursor.getInt(cursor.getColumnIndex("direction")));
        values.put("inserted_timestamp", cursor.getLong(cursor.getColumnIndex("time_stamp")));
        values.put("file_path", cursor.getString(cursor.getColumnIndex("file_path")));
        values.put("remote_uri", cursor.getString(cursor.getColumnIndex("sip_uri")));
        values.put("bytes_transf", cursor.getInt(cursor.getColumnIndex("file_size")));
        values.put("chat_id", getChatId());
        values.put("content_type", getContentTypeForCsSession());
        return values;
    }

    /**
     * The old is_initiator value is stored as the new type, and participant_status as status.
     */
    private ContentValues getConvertedDataForParticipant(Cursor cursor, int _id) {
        ContentValues values = new ContentValues();
        values.put("id", _id);
        values.put("session_id", cursor.getInt(cursor.getColumnIndex("session_id")));
        values.put("status", cursor.getInt(cursor.getColumnIndex("participant_status")));
        values.put("type", cursor.getInt(cursor.getColumnIndex("is_initiator")));
        values.put("uri", cursor.getString(cursor.getColumnIndex("sip_uri")));
        return values;
    }

    private ContentValues getConvertedDataForMessage(Cursor cursor, int chat_item_nr) {
        ContentValues values = new ContentValues();
        values.put("id", chat_item_nr);

        Log.d(TAG,"OldMessages.DIRECTION : " + cursor.getInt(cursor.getColumnIndex("direction")));
        Log.d(TAG,"OldMessages.DELIVERED_TIMESTAMP : " + cursor.getLong(cursor.getColumnIndex("delivered_timestamp")));
        // An outgoing-or-incoming value of direction 0 with a stored delivered time of 0 takes the
        // insertion timestamp instead. For example, direction 0, delivered 0 and timestamp 1000
        // give delivered_timestamp 1000; any other direction keeps the stored value.
        if(cursor.getInt(cursor.getColumnIndex("direction")) == 0
                && cursor.getLong(cursor.getColumnIndex("delivered_timestamp")) == 0) {
            values.put("delivered_timestamp", cursor.getLong(cursor.getColumnIndex("timestamp")));
        } else {
            values.put("delivered_timestamp", cursor.getLong(cursor.getColumnIndex("delivered_timestamp")));
        }

        values.put("displayed_timestamp", cursor.getLong(cursor.getColumnIndex("displayed_timestamp")));
        values.put("inserted_timestamp", cursor.getLong(cursor.getColumnIndex("timestamp")));
        values.put("sent_timestamp", cursor.getLong(cursor.getColumnIndex("sent_timestamp")));
        values.put("session_id", cursor.getInt(cursor.getColumnIndex("session_id")));
        values.put("status", getStatus(cursor.getInt(cursor.getColumnIndex("message_status"))));
        values.put("message_type", cursor.getInt(cursor.getColumnIndex("message_type")));
        values.put("direction", cursor.getInt(cursor.getColumnIndex("direction")));
        values.put("notification_status", getNotificationStatus(cursor.getInt(cursor.getColumnIndex("sf_status"))));
        values.put("notification_disposition_mask", getNotificationDispositionMask(cursor.getInt(cursor.getColumnIndex("sf_notification_mask"))));
        values.put("body", cursor.getString(cursor.getColumnIndex("body")));
        // imdn_message_id and remote_uri are written as SQL NULL rather than left out of the
        // insert.
        values.putNull("imdn_message_id");
        values.put("chat_id", getChatId());
        values.put("content_type", getContentTypeForMessage());
        values.putNull("remote_uri");
        return values;
    }

    private int getStatus(int oldStatus) {
        // Old status 99 maps to new status 4, all others are kept
        if(oldStatus == 99) {
            return 4;
        } else {
            return oldStatus;
        }
    }

    /**
     * Old values above 2 become 0 and the rest pass through: 3 gives 0, 2 gives 2, 1 gives 1.
     */
    private int getNotificationStatus(int oldNotificationStatus) {
        if (oldNotificationStatus > 2) {
            return 0;
        } else {
            return oldNotificationStatus;
        }
    }

    /**
     * Builds a two-bit result from bits 0 and 3 of the old mask: bit 0 alone gives 1, bit 3 alone
     * gives 2, both give 3, neither gives 0. For example, 9 (binary 1001) gives 3 and 8 gives 2;
     * all other bits are ignored.
     */
    private int getNotificationDispositionMask(int oldNotificationMask) {
        int result = 0;

        boolean positive_delivery = (1 == (1 & oldNotificationMask));
        boolean display          = (1 == ((oldNotificationMask >> 3) & 1));
        //Check positive deliver.
        if (display == false && positive_delivery) {
            result = 1;
        }
        //Check display
        if (display != false && positive_delivery == false) {
            result = 2;
        }
        if (display != false && positive_delivery) {
            result = 3;
        }
        return result;
    }

    private Long getUpdatedTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Looks in the old messages table for a row with message_type 98 whose _id equals the session
     * id. If one is found, that row is deleted and its body is returned; otherwise the result is
     * null.
     */
    private String getSubject(int id) {
        String subject = null;
        Cursor subjectMessageCusor = mOldDatabase.query("messages",
                new String[]{"body"},
                "message_type=98 AND _id=" + id,
                null, null, null, null);
        if(subjectMessageCusor.getCount() > 0) {
            mOldDatabase.delete("messages", "_id=" + id, null);
            subjectMessageCusor.moveToFirst();
            subject = subjectMessageCusor.getString(subjectMessageCusor.getColumnIndex("body"));
        }
        subjectMessageCusor.close();
        return subject;
    }

    private String getChatId() {
        return "";
    }

    private String getContentTypeForCsSession() {
        return "";
    }

    private String getContentTypeForMessage() {
        return "text/plain";
    }

    /**
     * True when the query returned at least one row.
     */
    private boolean isExistData(Cursor cursor) {
        return cursor.getCount() > 0;
    }

    /**
     * Reports whether the new table mapped from tableName already has a row whose id column equals
     * value. key is only null-checked, and the selection always uses the new id column. A null
     * cursor raises DatabaseUpgradeException.
     */
    private boolean isInserted(String tableName, String key, int value)
            throws IDatabaseUpgrade.DatabaseUpgradeException {
        Preconditions.checkNotNull(tableName);
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        String selection = new StringBuilder().append("id").append("=").append(value).toString();
        Cursor databaseCursor = mDatabase.query(mTableNameMap.get(tableName), null, selection, null, null,
                null, null);
        if(databaseCursor == null) {
            throw new IDatabaseUpgrade.DatabaseUpgradeException(new Throwable("null cursor"));
        } else {
            Log.i(TAG, "isInserted(" + tableName + ":" + value + ") - " + databaseCursor.getCount());
            boolean inserted = databaseCursor.getCount() > 0;
            databaseCursor.close();
            return inserted;
        }
    }

    /**
     * True at positions 0, 100, 200 and so on; for example, position 150 gives 150 % 100 = 50, so
     * it returns false.
     */
    private boolean isPartition(Cursor cursor) {
        Log.i(TAG, "isPartition : " + cursor.getPosition());
        return ((cursor.getPosition() % DATABASE_UPDATE_PARTITION) == 0)?true:false;
    }
}
