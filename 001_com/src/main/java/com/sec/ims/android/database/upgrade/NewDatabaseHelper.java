/*
 * Creates the target SQLite schema for the database upgrade. When the helper first opens a file
 * that has no schema yet, SQLiteOpenHelper calls onCreate, which builds the four tables in one
 * pass. The schema stays at version 1, and onUpgrade is empty, so raising the version number alone
 * would change no tables.
 */
package com.sec.ims.android.database.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version handed to SQLiteOpenHelper, which compares it with the version stored in the file to
     * choose between onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String IM_SESSION_TABLE_CREATE = 
                    "CREATE TABLE `im_session` (" +
                    "`chat_id` VARCHAR NOT NULL ," +
                    " `contribution_id` VARCHAR ," +
                    " `id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    " `uri` VARCHAR ," +
                    " `status` INTEGER DEFAULT 0 NOT NULL ," +
                    " `subject` VARCHAR ," +
                    " `type` INTEGER NOT NULL ," +
                    " `updated_timestamp` BIGINT)";

    /**
     * Here id is declared BIGINT rather than INTEGER, so in SQLite it is not an alias for the
     * rowid and gets no automatic value; an insert that omits it stores NULL.
     */
    private static final String CS_SESSION_TABLE_CREATE =
                    "CREATE TABLE `cs_session` (" +
                    "`bytes_transf` INTEGER ," +
                    " `file_path` VARCHAR NOT NULL ," +
                    " `file_size` INTEGER ," +
                    " `reason` INTEGER ," +
                    " `state` INTEGER DEFAULT 0 ," +
                    " `type` INTEGER ," +
                    " `chat_id` VARCHAR NOT NULL ," +
                    " `content_type` VARCHAR NOT NULL ," +
                    " `direction` INTEGER NOT NULL ," +
                    " `id` BIGINT ," +
                    " `inserted_timestamp` BIGINT ," +
                    " `remote_uri` VARCHAR ," +
                    " PRIMARY KEY (`id`) )";

    /**
     * session_id links a participant to a session only by value; no FOREIGN KEY constraint is
     * declared, so rows for a missing session are not rejected.
     */
    private static final String PARTICIPANT_TABLE_CREATE = 
                    "CREATE TABLE `participant` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    " `session_id` BIGINT NOT NULL ," +
                    " `status` INTEGER DEFAULT 0 NOT NULL ," +
                    " `type` INTEGER DEFAULT 0 NOT NULL ," +
                    " `uri` VARCHAR )";

    /**
     * UNIQUE on imdn_message_id makes an insert with an IMDN id that is already stored fail, while
     * any number of rows may leave it NULL, as SQLite allows several NULLs under UNIQUE.
     */
    private static final String MESSAGE_TABLE_CREATE =
        "CREATE TABLE `message` (" +
        "`body` VARCHAR ," +
        " `delivered_timestamp` BIGINT ," +
        " `device_id` VARCHAR ," +
        " `displayed_timestamp` BIGINT ," +
        " `imdn_message_id` VARCHAR ," +
        " `notification_disposition_mask` INTEGER DEFAULT 0 ," +
        " `notification_status` INTEGER DEFAULT 0 ," +
        " `sent_timestamp` BIGINT ," +
        " `session_id` BIGINT NOT NULL ," +
        " `status` INTEGER ," +
        " `message_type` INTEGER ," +
        " `chat_id` VARCHAR NOT NULL ," +
        " `content_type` VARCHAR NOT NULL ," +
        " `direction` INTEGER NOT NULL ," +
        " `id` BIGINT ," +
        " `inserted_timestamp` BIGINT ," +
        " `remote_uri` VARCHAR , " +
        " UNIQUE (`imdn_message_id`), PRIMARY KEY (`id`) )";

    /**
     * databaseName is the file name under the app's database directory; the null factory gives
     * default cursors. No file is opened or created until getReadableDatabase or
     * getWritableDatabase is called.
     */
    public NewDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table references another through a constraint, so these four statements may run in
        // any order; a failing statement throws and ends onCreate.
        db.execSQL(IM_SESSION_TABLE_CREATE);
        db.execSQL(CS_SESSION_TABLE_CREATE);
        db.execSQL(PARTICIPANT_TABLE_CREATE);
        db.execSQL(MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
