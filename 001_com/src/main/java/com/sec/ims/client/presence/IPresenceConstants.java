/*
 * Holds the fixed strings and integer codes that presence clients and services must agree on.
 * These are request action strings, notification strings for results that flow back, key names for
 * the values carried with both, and plain int codes. Every value is a compile-time constant, so
 * code that uses one has the literal copied in when it is built, and both ends must be rebuilt
 * after any value changes. The nested interfaces only group names; nothing here holds state or
 * runs code.
 */
package com.sec.ims.client.presence;

public interface IPresenceConstants {

    /**
     * Request strings all share one prefix and end in the operation name; sender and receiver
     * match on the exact text, so changing a value on one side alone breaks the link between them.
     */
    public interface PresenceActionIntent {
        public static final String CATEGORY_PRESENCE
                = "com.sec.rcs.presence.category.PRESENCE";

        /**
         * Differs from CATEGORY_PRESENCE only in its last segment, so a mistyped constant still
         * compiles and yields a different category.
         */
        public static final String CATEGORY_ACTION
                = "com.sec.rcs.presence.category.ACTION";

        public static final String ACTION_PUBLISH_MY_INFORMATION
                = "com.sec.rcs.presence.action.PUBLISH_MY_INFORMATION";

        public static final String ACTION_PUT_PERMANENT_MY_INFORMATION
                = "com.sec.rcs.presence.action.PUT_PERMANENT_MY_INFORMATION";

        public static final String ACTION_ADD_CONTACT_TO_SPECIFIC_USER_LIST
                = "com.sec.rcs.presence.action.ADD_CONTACT_TO_SPECIFIC_USER_LIST";

        public static final String ACTION_REMOVE_CONTACT_FROM_SPECIFIC_USER_LIST
                = "com.sec.rcs.presence.action.REMOVE_CONTACT_FROM_SPECIFIC_USER_LIST";

        public static final String ACTION_SUBSCRIBE_SPECIFIC_USER
                = "com.sec.rcs.presence.action.SUBSCRIBE_SPECIFIC_USER";

        public static final String ACTION_UNSUBSCRIBE_USER
                = "com.sec.rcs.presence.action.UNSUBSCRIBE_USER";

        public static final String ACTION_SUBSCRIBE_FRIEND
                = "com.sec.rcs.presence.action.SUBSCRIBE_FRIEND";

        public static final String ACTION_SUBSCRIBE_SPECIFIC_USER_LIST
                = "com.sec.rcs.presence.action.SUBSCRIBE_SPECIFIC_USER_LIST";

        public static final String ACTION_SUBSCRIBE_FRIEND_LIST
                = "com.sec.rcs.presence.action.SUBSCRIBE_FRIEND_LIST";

        public static final String ACTION_UNSUBSCRIBE_SPECIFIC_USER_LIST
                = "com.sec.rcs.presence.action.UNSUBSCRIBE_SPECIFIC_USER_LIST";

        public static final String ACTION_UNSUBSCRIBE_FRIEND_LIST
                = "com.sec.rcs.presence.action.UNSUBSCRIBE_FRIEND_LIST";

        public static final String ACTION_INVITE
                = "com.sec.rcs.presence.action.INVITE";

        public static final String ACTION_RESPOND_TO_INVITATION
                = "com.sec.rcs.presence.action.RESPOND_TO_INVITATION";

        public static final String ACTION_BLOCK
                = "com.sec.rcs.presence.action.BLOCK";

        public static final String ACTION_UNBLOCK
                = "com.sec.rcs.presence.action.UNBLOCK";

        public static final String ACTION_REVOKE
                = "com.sec.rcs.presence.action.REVOKE";

    }

    /**
     * Strings for the reverse direction, from service to client; they use a notification segment
     * where the request strings use action.
     */
    public interface PresenceNotificationIntent {
        public static final String CATEGORY_NOTIFICATION
                = "com.sec.rcs.presence.category.NOTIFICATION";

        public static final String NOTIFICATION_PRESENCE_INCOMING_INVITE
                = "com.sec.rcs.presence.notification.INCOMING_INVITE";

        public static final String NOTIFICATION_PRESENCE_CONTACT_UPDATE
                = "com.sec.rcs.presence.notification.CONTACT_UPDATE";

        public static final String NOTIFICATION_PRESENCE_INVITE_RESPONSE
                = "com.sec.rcs.presence.notification.INVITE_RESPONSE";
    }

    /**
     * Keys name the values attached to requests and notifications. Several values differ from
     * their constant names: KEY_EXTRA_URI holds list_uri, KEY_EXTRA_TIMEOUT holds
     * availability_timeout and KEY_EXTRA_RESPONSE holds response_type. Always use the constant
     * rather than a literal guessed from the name.
     */
    public interface PresenceExtraInformation {
        public static final String KEY_EXTRA_URI = "list_uri";

        public static final String KEY_EXTRA_URIS = "uris";

        public static final String KEY_EXTRA_LIST_TYPE = "list_type";

        public static final String KEY_EXTRA_SUBSCRIBE_EVENT_TYPE = "subscribe_event_type";

        public static final String KEY_EXTRA_IS_ANONYMOUS_FETCH = "is_anonymous_fetch";

        public static final String KEY_EXTRA_TIMEOUT = "availability_timeout";

        public static final String KEY_EXTRA_DISPLAY_NAME = "display_name";

        public static final String KEY_EXTRA_PHONE_NUMBER = "phone_number";

        public static final String KEY_EXTRA_AVATAR_LOCAL_URI = "avatar_local_uri";

        public static final String KEY_EXTRA_MOOD = "mood";

        public static final String KEY_EXTRA_FREE_TEXT = "free_text";

        public static final String KEY_EXTRA_ACTIVITIES = "activities";

        public static final String KEY_EXTRA_BIRTHDAY = "birthday";

        public static final String KEY_EXTRA_TWITTER = "twitter";

        public static final String KEY_EXTRA_FACEBOOK = "facebook";

        public static final String KEY_EXTRA_FAVOURITE_LINK = "favourite_link";

        public static final String KEY_EXTRA_CYWORLD = "cyworld";

        public static final String KEY_EXTRA_EMAIL = "email";

        public static final String KEY_EXTRA_AVAILABILITY = "availability";

        public static final String KEY_EXTRA_RESPONSE = "response_type";

        public static final String KEY_EXTRA_CONTACT_URI = "contact_uri";
    }

    /**
     * Four groups of plain ints reuse the same small numbers, so 0 means RCS_LIST, BLOCK,
     * WATCHER_INFO or UPDATE_ELEMENT depending on the group. The value alone does not say which
     * group it belongs to; that must be known from the field that carries it.
     */
    public interface PresenceConstant {
        // List type
        public static final int RCS_LIST = 0;

        /**
         * List codes run from 0 to 5 with no gaps, so a range check of 0 to 5 covers every list
         * type defined here; 6 or a negative value matches none.
         */
        public static final int RCS_BASIC_SPI_ONLY_LIST = 1;

        public static final int RCS_POLL_LIST = 2;

        public static final int RCS_POLL_BASIC_SPI_ONLY_LIST = 3;

        public static final int RCS_REVOKEDCONTACTS_LIST = 4;

        public static final int RCS_BLOCKEDCONTACTS_LIST = 5;

        // Invitation response
        public static final int BLOCK = 0;

        /**
         * Invitation response codes cover 0 to 3 only; nothing here defines 4 or above.
         */
        public static final int REJECT = 1;

        public static final int IGNORE = 2;

        public static final int ACCEPT = 3;

        // Response code
        public static final int WATCHER_INFO = 0;

        /**
         * Only two response codes exist, 0 and 1, which are the same numbers the update flag below
         * uses.
         */
        public static final int PRESENCE_INFO = 1;

        // UpdateFlag in Presence
        public static final int UPDATE_ELEMENT = 0;

        /**
         * The update flag takes only 0 or 1, so code that reads it as a two-way choice covers
         * every defined value.
         */
        public static final int UPDATE_DOCUMENT = 1;

    }
}
