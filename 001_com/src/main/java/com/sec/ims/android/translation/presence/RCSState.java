/*
 * Declares the constants clients use to reach contact and presence data through content providers:
 * content URIs, MIME types, a table name, the column names of that table, and a set of numeric
 * presence state codes.
 */
package com.sec.ims.android.translation.presence;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Extending BaseColumns adds the standard _ID and _COUNT column names to the ones declared here.
 */
public interface RCSState extends BaseColumns {
    /**
     * INVALID is -1, which keeps it outside the 0 to 4 range of the other codes.
     */
    public interface PresenceState {
        public static final int INVALID = -1;
        public static final int UNSHARED = 0;
        public static final int BLOCKED = 1;
        public static final int INVITED = 2;
        public static final int PENDING = 3;
        public static final int SHARED = 4;
    };

    public static final String TABLE_NAME = "rcs_state";

    /**
     * These follow the Android cursor MIME convention: dir for a set of rows, item for a single
     * row.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.samsung.rcs.contact";
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.samsung.rcs.contact";

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.samsung.rcs.contacts/contacts");

    /**
     * Uses a different authority from CONTENT_URI, and its last path segment matches TABLE_NAME.
     */
    public static final Uri PRESENCE_CONTENT_URI =
            Uri.parse("content://com.samsung.rcs.presence/rcs_state");

    public static final Uri DISPLAY_NAME_LOOKUP_URI =
            Uri.parse("content://com.samsung.rcs.contacts/displayname/lookup");

    public static final String URI = "uri";
    public static final String DISPLAY_NAME = "display_name";
    /**
     * The stored column names differ from the constant names, so queries must use the constants
     * rather than guess the columns.
     */
    public static final String ALIAS_URI = "rs_uri";
    public static final String ALIAS_DISPLAY_NAME = "nick_name";
    public static final String AVATAR_LOCAL_URI = "avatar_uri";
    public static final String MOOD_TEXT = "mood_text";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String HYPER = "hyper";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String EMAIL = "email";
    public static final String BIRTHDAY = "birthday";
    public static final String ACTIVITIES = "activities";
    public static final String HOMEPAGE = "homepage";
    public static final String CYWORLD = "cyworld";
    public static final String STATE = "state";
    public static final String TIMESTAMP = "timestamp";
}
