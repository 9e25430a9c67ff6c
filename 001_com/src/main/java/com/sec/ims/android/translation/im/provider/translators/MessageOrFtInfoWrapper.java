/*
 * Lays out messages and file transfers, unified as IChatMessageOrFtInfo, as one row of twenty
 * columns. Each index maps to one accessor of the unified type, so a column the object's kind
 * lacks returns null instead of throwing. For example, column 16 (file_size) read from a
 * ChatMessage gives null; ImDataTranslator.isNull reports this as true and its getLong returns 0.
 * The only throw comes from asking a getter for a column of the other type.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat message and ft wrapper
 *
 */
public class MessageOrFtInfoWrapper extends ImDataWrapper<IChatMessageOrFtInfo> {

    /**
     * Column 1 tells messages and transfers apart. Positions in this list are the case labels in
     * getString and getLong.
     */
    private static final List<String> sColumnNames = new ArrayList<String>(
            Arrays.asList(BaseColumns._ID, "is_filetransfer", "direction",
                    "chat_id", "remote_uri", "content_type",
                    "inserted_timestamp", "body",
                    "notification_disposition_mask", "notification_status",
                    "sent_timestamp", "delivered_timestamp", "displayed_timestamp",
                    "message_type", "status",
                    "file_path", "file_size", "state",
                    "reason", "bytes_transf"));

    /**
     * Must list a type for every name, in the same order, because ImDataTranslator.isNull uses
     * these types to choose a getter.
     */
    private static final List<Integer> sColumnTypes = new ArrayList<Integer>(
            Arrays.asList(Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_STRING,
                            Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER));

    private MessageOrFtInfoWrapper() {
        columnNames = sColumnNames;
        columnTypes = sColumnTypes;
    }
    private static MessageOrFtInfoWrapper instance = new MessageOrFtInfoWrapper();

    public static MessageOrFtInfoWrapper get() {
        return instance;
    }

    @Override
    public String getString(IChatMessageOrFtInfo data, int idx) {
        Preconditions.checkNotNull(data);

        String result = null;

        // The string columns are 3, 4, 5, 7 and 15. Every other index, including valid integer
        // columns, is rejected with the index in the message.
        switch (idx) {
            case 3:
                result = data.getChatId();
                break;
            case 4:
                result = data.getRemoteUri();
                break;
            case 5:
                result = data.getContentType();
                break;
            case 7:
                result = data.getBody();
                break;
            case 15:
                result = data.getFilePath();
                break;
            default:
                throw new IllegalArgumentException("Unknown index for getString " + idx);
        }

        return result;

    }

    @Override
    public Long getLong(IChatMessageOrFtInfo data, int idx) {
        Preconditions.checkNotNull(data);

        Long result = null;

        switch (idx) {
            case 0:
                result = data.getId();
                break;
            case 1:
                // 0 for a chat message and 1 for a file transfer.
                result = data.isFileTransfer();
                break;
            case 2:
                result = data.getDirection();
                break;
            case 6:
                // For a file transfer this is its creation time.
                result = data.getInsertedTimestamp();
                break;
            case 8:
                result = data.getNotificationDispositionMask();
                break;
            case 9:
                result = data.getNotificationStatus();
                break;
            case 10:
                result = data.getSentTimestamp();
                break;
            case 11:
                result = data.getDeliveredTimestamp();
                break;
            case 12:
                result = data.getDisplayedTimestamp();
                break;
            case 13:
                // For a message this is the id of its type; for a transfer it is the transfer's
                // numeric type.
                result = data.getType();
                break;
            case 14:
                result = data.getStatus();
                break;
            case 16:
                result = data.getFileSize();
                break;
            case 17:
                // State, reason and percentage come only from file transfers and are null for
                // messages.
                result = data.getState();
                break;
            case 18:
                result = data.getReason();
                break;
            case 19:
                result = data.getPercentage();
                break;
            default:
                throw new IllegalArgumentException("Unknown index for getLong " + idx);
        }

        return result;

    }

}
