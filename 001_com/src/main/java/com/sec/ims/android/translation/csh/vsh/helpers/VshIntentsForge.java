/*
 * Builds the notification intents sent to the video-share client. Every builder makes a fresh
 * Intent with the same notification category and its own action, then adds only the extras that
 * event needs. None of them sets a component or package, so delivery is left to whoever broadcasts
 * the intent. Receivers tell events apart by action and read the share id and contact URI under
 * the two public extra keys.
 */
package com.sec.ims.android.translation.csh.vsh.helpers;

import android.content.Intent;
import android.net.Uri;

public class VshIntentsForge {

    /* Action messages */
    private static final String CATEGORY_NOTIFICATION = "com.sec.rcs.mediatransfer.vsh.category.NOTIFICATION";
    /**
     * Each builder below uses one of these actions; receivers match on these exact strings
     * together with the category.
     */
    private static final String ACTION_SHARE_CREATED = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_CREATED";
    private static final String ACTION_SHARE_CANCELED = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_CANCELED";
    private static final String ACTION_SHARE_INCOMING = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_INCOMING";
    private static final String ACTION_SHARE_CONNECTED = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_CONNECTED";
    private static final String ACTION_CONFIGURATION_CHANGE = "com.sec.rcs.mediatransfer.vsh.notification.CONFIGURATION_CHANGE";
    private static final String ACTION_SHARE_LCOMMUNICATION_ERROR = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_LCOMMUNICATION_ERROR";
    private static final String ACTION_SHARE_VIDEO_PATH_ERROR = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_VIDEO_PATH_ERROR";
    private static final String ACTION_SHARE_SERVICE_NOTRESPOSNIVE = "com.sec.rcs.mediatransfer.vsh.notification.SHARE_SERVICE_NOTRESPOSNIVE";

    /*
     * Intents extras
     */
    public static final String EXTRA_CSH_UID = "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID";
    /**
     * These two keys are public so other code can read the extras back from the intents; the
     * remaining keys stay private.
     */
    public static final String EXTRA_CONTACT_URI = "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI";
    private static final String EXTRA_FILE_PATH = "com.sec.rcs.mediatransfer.csh.extra.FILE_PATH";
    private static final String EXTRA_REASON = "com.sec.rcs.mediatransfer.csh.extra.REASON";
    private static final String EXTRA_SHARE_DIRECTION = "com.sec.rcs.mediatransfer.csh.extra.SHARE_DIRECTION";
    private static final String EXTRA_SHARE_TYPE = "com.sec.rcs.mediatransfer.csh.extra.SHARE_TYPE";

    /**
     * Share-created notification with id, contact and data path; smeltIncomingNotification differs
     * only in its action and an added share type.
     */
    public static Intent smeltOutgoingNotification(long shareId, Uri contantUri, String dataPath) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_CREATED);
        // The id is stored as a long extra, so readers must use a long getter with this key.
        notificaction.putExtra(EXTRA_CSH_UID, shareId);
        notificaction.putExtra(EXTRA_CONTACT_URI, contantUri);
        notificaction.putExtra(EXTRA_FILE_PATH, dataPath);
        return notificaction;
    }

    public static Intent smeltIncomingNotification(long shareId, Uri contantUri, String dataPath) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_INCOMING);
        notificaction.putExtra(EXTRA_CSH_UID, shareId);
        // Share type 2 matches the value onIncomingSession writes into CshInfo.shareType.
        notificaction.putExtra(EXTRA_SHARE_TYPE, 2);
        notificaction.putExtra(EXTRA_CONTACT_URI, contantUri);
        notificaction.putExtra(EXTRA_FILE_PATH, dataPath);
        return notificaction;
    }

    /**
     * The parameters put direction before reason, while the extras are written reason first; both
     * are plain int extras.
     */
    public static Intent smeltCanceledNotification(long shareId, Uri contantUri, int shareDirection,
            int notificationReason) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_CANCELED);
        notificaction.putExtra(EXTRA_CSH_UID, shareId);
        notificaction.putExtra(EXTRA_CONTACT_URI, contantUri);
        notificaction.putExtra(EXTRA_REASON, notificationReason);
        notificaction.putExtra(EXTRA_SHARE_DIRECTION, shareDirection);
        return notificaction;
    }

    /**
     * The connected and configuration-change notifications carry the same two extras, id and
     * contact, and differ only in action.
     */
    public static Intent smeltConnectedNotification(long shareId, Uri contantUri) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_CONNECTED);
        notificaction.putExtra(EXTRA_CSH_UID, shareId);
        notificaction.putExtra(EXTRA_CONTACT_URI, contantUri);
        return notificaction;
    }

    public static Intent smeltConfigurationChangeNotification(long shareId, Uri contantUri) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_CONFIGURATION_CHANGE);
        notificaction.putExtra(EXTRA_CSH_UID, shareId);
        notificaction.putExtra(EXTRA_CONTACT_URI, contantUri);
        return notificaction;
    }

    /**
     * Carries no extras, so receivers get only the action and category;
     * smeltServiceNotresponsiveNotification is built the same way.
     */
    public static Intent smeltCommunicationErrorNotification() {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_LCOMMUNICATION_ERROR);
        return notificaction;
    }

    /**
     * Only the offending data path is attached, with no share id or contact.
     */
    public static Intent smeltInvalidDataPathNotification(String dataPath) {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_VIDEO_PATH_ERROR);
        notificaction.putExtra(EXTRA_FILE_PATH, dataPath);
        return notificaction;
    }

    public static Intent smeltServiceNotresponsiveNotification() {
        Intent notificaction = new Intent();
        notificaction.addCategory(CATEGORY_NOTIFICATION);
        notificaction.setAction(ACTION_SHARE_SERVICE_NOTRESPOSNIVE);
        return notificaction;
    }
}
