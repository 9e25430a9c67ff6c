/*
 * Builds the outgoing file-transfer notification Intents. Every method returns a new Intent with
 * the same notification category, an action for one status, and extras keyed by plain strings such
 * as sessionId, chatId and contactUri. Nothing here sends the Intent and no state is kept, so
 * callers choose how to deliver it; FtService uses the communication-error builder for requests
 * that fail validation. Receivers must read each extra with the key and type written here: sizes
 * are ints and the session id is a long.
 */
package com.sec.ims.android.translation.ft;

import android.content.Intent;
import android.net.Uri;

import java.util.Collection;

public class FtIntentFactory {

    /**
     * Reports a new incoming transfer. The contact id goes under the chatId key and maxFileSize is
     * written as an int bytesTotal extra, so receivers must read it as an int. No session
     * direction is attached, unlike the progress and end-state notifications.
     */
    public static Intent createIncomingNotification(long sessionId,
            String contactId, String fileName, Uri contactUri, int maxFileSize) {
        // Each call makes a fresh Intent, so a caller can change or send the result without
        // affecting any other notification.
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_INCOMING");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesTotal", maxFileSize);

        return intent;
    }

    /**
     * Carries both counters so a receiver can work out progress itself: for transferedSize 512 and
     * totalSize 2048, bytesDone is 512 and bytesTotal is 2048, which is 25 percent. Nothing here
     * relates the two values, so a bytesDone larger than bytesTotal is passed through unchanged.
     */
    public static Intent createProgressNotification(long sessionId,
            String contactId, int sessionMode, Uri contactUri,
            int transferedSize, int totalSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_PROGRESS");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        // sessionDirection carries sessionMode as an int extra, as it also does in the
        // interrupted, completed, canceled and pending notifications.
        intent.putExtra("sessionDirection", sessionMode);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesDone",
                transferedSize);
        intent.putExtra("bytesTotal", totalSize);

        return intent;
    }

    /**
     * Interrupted and canceled notifications use the same extras; only the action differs, and
     * errorCode travels under the reason key.
     */
    public static Intent createInterruptedNotification(long sessionId,
            String contactId, int sessionMode, Uri contactUri, int errorCode) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_INTERRUPTED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("sessionDirection", sessionMode);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("reason", errorCode);
        return intent;
    }

    /**
     * The completed size is stored under bytesTotal, not bytesDone, so receivers of this action
     * read the final size from the same key used for totals elsewhere.
     */
    public static Intent createCompletedNotification(long sessionId,
            String contactId, int sessionMode, Uri contactUri, int transferedSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_COMPLETED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("sessionDirection", sessionMode);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesTotal", transferedSize);

        return intent;
    }

    public static Intent createCanceledNotification(long sessionId,
            String contactId, int sessionMode, Uri contactUri, int errorCode) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_CANCELED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("sessionDirection", sessionMode);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("reason", errorCode);

        return intent;
    }

    /**
     * Unlike the incoming notification, the file name argument is written under the filePath key,
     * so receivers must read filePath here and not fileName.
     */
    public static Intent createCreatedNotification(long sessionId,
            String contactId, Uri contactUri, String fileName, int totalSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_CREATED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("filePath", fileName);
        intent.putExtra("bytesTotal", totalSize);

        return intent;
    }

    public static Intent createPendingNotification(long sessionId,
            String contactId, int sessionMode, Uri contactUri, int fileSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_PENDING");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("sessionDirection", sessionMode);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesTotal", fileSize);

        return intent;
    }

    /**
     * Queued and attached notifications carry the same four extras and no direction; only the
     * action tells them apart.
     */
    public static Intent createQueuedNotification(long sessionId,
            String contactId, Uri contactUri, int fileSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_QUEUED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesTotal", fileSize);

        return intent;
    }

    public static Intent createAttachedNotification(long sessionId,
            String contactId, Uri contactUri, int fileSize) {
        Intent intent = new Intent();
        intent.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        intent.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFER_ATTACHED");
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("chatId", contactId);
        intent.putExtra("contactUri", contactUri);
        intent.putExtra("bytesTotal", fileSize);

        return intent;
    }

    /**
     * Unboxes the ids into a primitive long array because the sessid_array extra is read back as a
     * long array. For ids {7, 9} the array is {7, 9}, in the collection's iteration order. A null
     * element throws NullPointerException during unboxing, and an empty collection gives a
     * zero-length array.
     */
    public static Intent
            createDeletedNotification(Collection<Long> deletedFTIds) {
        long[] deletedIdsArr = new long[deletedFTIds.size()];
        int idx = 0;
        for (Long l : deletedFTIds) {
            deletedIdsArr[idx++] = l;
        }

        Intent i = new Intent();
        i.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        i.setAction("com.samsung.rcs.framework.filetransfer.notification.TRANSFERS_DELETED");
        i.putExtra("sessid_array", deletedIdsArr);

        return i;
    }

    /**
     * Carries no extras; only the action signals the event.
     */
    public static Intent createConfigurationChangedNotification() {
        Intent i = new Intent();
        i.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        i.setAction("com.samsung.rcs.framework.filetransfer.notification.CONFIGURATION_CHANGED");

        return i;
    }

    /**
     * FtService sends this when an incoming request fails validation. It holds no session id, so a
     * receiver cannot tell which request was rejected.
     */
    public static Intent createCommunicationErrorNotification() {
        Intent i = new Intent();
        i.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        i.setAction("com.samsung.rcs.framework.filetransfer.notification.COMMUNICATION_ERROR");

        return i;
    }

    /**
     * Only the session id is attached, so a receiver learns which session's request failed but not
     * why.
     */
    public static Intent createRequestFailedNotification(long sessionId) {

        Intent i = new Intent();
        i.addCategory("com.samsung.rcs.framework.filetransfer.category.NOTIFICATION");
        i.setAction("com.samsung.rcs.framework.filetransfer.notification.REQUEST_FAILED");
        i.putExtra("sessionId", sessionId);

        return i;
    }
}
