package com.sec.ims.android.translation.notification;

public class NotificationConstants {
    // Action to request that a dialog be displayed to the user.
    public static final String ACTION_REQUEST_DIALOG = "com.sec.rcs.dialog.action.DISPLAY";

    // Action carrying the user's response to a dialog.
    public static final String ACTION_DIALOG_RESPONSE = "com.sec.rcs.dialog.RESPONSE";

    //Action to close the specified currently opened dialog identified by request id
    public static final String ACTION_CLOSE_DIALOG = "com.sec.rcs.dialog.action.CLOSE";

    /**
     * Indicates dialog request id. An integer which unequivocally identifies a dialog.
     */
    public static String KEY_TARGET_ID = "!TARGET_ID";

    /**
     * This constant is used to get the list of buttons.
     */
    public static final String KEY_BUTTONS_LIST = "!KEY_BUTTONS_LIST";

    /**
     * This constant is used to get the pressed button from the list.
     */
    public static final String KEY_BUTTON_PRESSED = "!BUTTON_PRESSED";

    /**
     * This constant is used to set the displayed message.
     */
    public static final String KEY_BODY_MSG = "!KEY_BODY_MSG";

    /**
     * This constant is used to set the title.
     */
    public static final String KEY_TITLE_MSG = "!KEY_TITLE_MSG";
}
