/*
 * Names the table, content URI, item MIME type and column names for the user's own presence
 * record. It extends BaseColumns, so it also inherits the _ID and _COUNT column names.
 * PresenceCommands uses several of these column values as Bundle keys, so changing a value here
 * also changes the key those commands read.
 */
package com.sec.ims.android.translation.presence;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Own extends BaseColumns {

    public static final String TABLE_NAME                  = "own";

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.samsung.rcs.presence/own");

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.samsung.rcs.contact.own";

    public static final String DISPLAY_NAME                = "display_name";
    public static final String URI                         = "uri";
    /**
     * The value is "avatar_uri", not the constant's name. PresenceCommands reads the avatar from
     * the key "avatar_local_uri" instead of this constant.
     */
    public static final String AVATAR_LOCAL_URI            = "avatar_uri";
    public static final String PHONE_NUMBER                = "phone_number";
    public static final String BIRTHDAY                    = "birthday";
    public static final String EMAIL                       = "email";
    public static final String HOMEPAGE                    = "homepage";
    public static final String TWITTER                     = "twitter";
    public static final String ACTIVITIES                  = "activities";
    public static final String CYWORLD                     = "cyworld";
    public static final String FACEBOOK                    = "facebook";
    public static final String HYPER                       = "hyper";
    public static final String MOOD_TEXT                   = "mood_text";
    public static final String TIMESTAMP                   = "timestamp";

}
