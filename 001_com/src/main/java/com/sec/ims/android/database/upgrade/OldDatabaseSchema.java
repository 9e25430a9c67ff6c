/*
 * Names the tables and columns of the old database that the upgrade reads. Each nested interface
 * gives one old table its name, a MAP_KEY column, a CONVERTING_COLUMNS array of the columns
 * carried over in schema order, and a DROP_COLUMNS array of the columns left behind. It holds only
 * constants and no behaviour.
 */
package com.sec.ims.android.database.upgrade;

import android.provider.BaseColumns;

public interface OldDatabaseSchema {
    /**
     * Adds chat_item_nr to the _id and _count inherited from BaseColumns; OldCsSessions and
     * OldMessages inherit it and use it as their MAP_KEY instead of _ID.
     */
    public interface ChatItem extends BaseColumns {
        public static final String CHAT_ITEM_NR = "chat_item_nr";
    }

    public interface OldParticipants extends BaseColumns {
        public static final String TABLE_NAME = "participants";
        public static final String SESSION_ID = "session_id";
        /**
         * MAP_KEY resolves to BaseColumns' "_id", and that same column is the only entry of
         * DROP_COLUMNS, so it appears in both arrays of this table.
         */
        public static final String MAP_KEY = _ID;
        public static final String PARTICIPANT_STATUS = "participant_status";
        public static final String SIP_URI = "sip_uri";
        public static final String IS_INITIATOR = "is_initiator";

        /**
         * Array of columns used for database conversion,
         * in the order of the schema.
         */
        public static final String[] CONVERTING_COLUMNS = {
            _ID,
            SESSION_ID,
            PARTICIPANT_STATUS,
            SIP_URI,
            IS_INITIATOR
        };

        /**
         * Columns that are dropped from the old schema.
         */
        public static final String[] DROP_COLUMNS = {
            _ID
        };
    }

    public interface OldIMSession extends BaseColumns {
        public static final String TABLE_NAME = "im_sessions";
        /**
         * Unlike the participants table, the key column here is converted and not dropped: _ID is
         * the first of the five converting columns, and only "created" is dropped.
         */
        public static final String MAP_KEY = _ID;
        public static final String SESSION_TYPE = "session_type";
        public static final String SESSION_STATUS = "session_status";
        public static final String SESSION_URI = "session_uri";
        public static final String CONTRIBUTION_ID = "contribution_id";
        public static final String CREATED = "created";

        /**
         * Array of columns used for database conversion,
         * in the order of the schema.
         */
        public static final String[] CONVERTING_COLUMNS = {
            _ID,
            SESSION_TYPE,
            SESSION_STATUS,
            SESSION_URI,
            CONTRIBUTION_ID
        };

        /**
         * Columns that are dropped from the old schema.
         */
        public static final String[] DROP_COLUMNS = {
            CREATED
        };
    }

    public interface OldCsSessions extends ChatItem {
        public static final String TABLE_NAME = "cs_sessions";
        public static final String TIMESTAMP = "time_stamp";
        public static final String SIP_URI = "sip_uri";
        public static final String STATE = "state";
        public static final String NOTE = "note";
        public static final String FILE_PATH = "file_path";
        public static final String FILESIZE = "file_size";
        public static final String TYPE = "type";
        public static final String DIRECTION = "direction";
        /**
         * Written as a literal that equals ChatItem.CHAT_ITEM_NR; if one is changed, the other
         * must change too, or the key and the inherited column name diverge.
         */
        public static final String MAP_KEY = "chat_item_nr";
        public static final String THREAD_ID = "thread_id";
        public static final String SESSION_SLOT = "ses_slot";
        public static final String UNREAD = "unread";

        /**
         * Array of columns used for database conversion,
         * in the order of the schema.
         */
        public static final String[] CONVERTING_COLUMNS = {
            MAP_KEY,
            TIMESTAMP,
            SIP_URI,
            STATE,
            NOTE,
            FILE_PATH,
            FILESIZE,
            TYPE,
            DIRECTION
        };

        /**
         * Columns that are dropped from the old schema.
         */
        public static final String[] DROP_COLUMNS = {
            BaseColumns._ID, THREAD_ID, SESSION_SLOT, UNREAD
        };
    }

    public interface OldMessages extends ChatItem {
        public static final String TABLE_NAME = "messages";
        public static final String SESSION_ID = "session_id";
        public static final String THREAD_ID = "thread_id";
        public static final String DIRECTION = "direction";
        public static final String SOURCE = "source";
        public static final String DESTINATION = "destination";
        public static final String IS_FROM_GROUPCHAT = "is_from_groupchat";
        public static final String TIMESTAMP = "timestamp";
        public static final String MESSAGE_STATUS = "message_status";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String SENT_TIMESTAMP = "sent_timestamp";
        public static final String DELIVERED_TIMESTAMP = "delivered_timestamp";
        public static final String DISPLAYED_TIMESTAMP = "displayed_timestamp";
        public static final String BODY = "body";
        public static final String SF_STATUS = "sf_status";
        public static final String SF_IMDN = "sf_imdn";
        public static final String SF_SENT_TYPE = "sf_sent_type";
        public static final String SF_NOTIFICATION_MASK = "sf_notification_mask";
        public static final String NOT_DISPLAYED_COUNTER = "not_displayed_counter";
        public static final String SENDER_DEVICE_ID = "sender_device_id";
        public static final String MAP_KEY = "chat_item_nr";

        /**
         * Array of columns used for database conversion,
         * in the order of the schema.
         */
        public static final String[] CONVERTING_COLUMNS = {
            SESSION_ID,
            MAP_KEY,
            DIRECTION,
            TIMESTAMP,
            MESSAGE_STATUS,
            MESSAGE_TYPE,
            SENT_TIMESTAMP,
            DELIVERED_TIMESTAMP,
            DISPLAYED_TIMESTAMP,
            BODY,
            SF_STATUS,
            SF_NOTIFICATION_MASK
        };

        /**
         * Columns that are dropped from the old schema.
         */
        public static final String[] DROP_COLUMNS = {
            BaseColumns._ID,
            THREAD_ID,
            IS_FROM_GROUPCHAT,
            SOURCE,
            DESTINATION,
            SF_IMDN,
            SF_SENT_TYPE,
            NOT_DISPLAYED_COUNTER,
            SENDER_DEVICE_ID,
        };
    }
}
