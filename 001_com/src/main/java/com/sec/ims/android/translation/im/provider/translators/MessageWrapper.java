/*
 * Presents an IChatMessage as a row of fourteen columns: ids, addressing, body, notification data,
 * timestamps, type, status, direction and content type. getString answers the text columns 1, 2, 3
 * and 13, and getLong the integer ones. Each throws IllegalArgumentException for any other index.
 * Enum-like fields are reduced to their numeric ids, while the id and the timestamps pass through
 * as the message returns them.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChatMessage;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageWrapper extends ImDataWrapper<IChatMessage> {

    /**
     * Positions in this list are the case labels used by getString and getLong, and sColumnTypes
     * must follow the same order.
     */
    private static final List<String> sColumnNames = new ArrayList<String>(
            Arrays.asList(BaseColumns._ID, "chat_id", "remote_uri",
                    "body", "notification_disposition_mask",
                    "notification_status", "inserted_timestamp",
                    "sent_timestamp", "delivered_timestamp",
                    "displayed_timestamp", "message_type",
                    "status", "direction",
                    "content_type"));

    private static final List<Integer> sColumnTypes = new ArrayList<Integer>(
            Arrays.asList(Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING,
                    Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_STRING,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING));

    private MessageWrapper() {
        columnNames = sColumnNames;
        columnTypes = sColumnTypes;
    }

    private static MessageWrapper instance = new MessageWrapper();

    public static MessageWrapper get() {
        return instance;
    }

    @Override
    public String getString(IChatMessage data, int idx) {
        Preconditions.checkNotNull(data);

        // No initial value is needed, because every switch branch either assigns result or throws.
        String result;

        switch (idx) {
            case 1:
                result = data.getChatId();
                break;
            case 2:
                URI remoteUri = data.getRemoteUri();
                // A message without a remote URI yields null instead of failing on toString.
                result = remoteUri == null ? null : remoteUri.toString();
                break;
            case 3:
                result = data.getBody();
                break;
            case 13:
                result = data.getContentType();
                break;
            default:
                throw new IllegalArgumentException();
        }

        return result;

    }

    @Override
    public Long getLong(IChatMessage data, int idx) {
        Preconditions.checkNotNull(data);

        Long result;

        switch (idx) {
            case 0:
                result = data.getId();
                break;
            case 4:
                // Mask, notification status, type, status and direction each become the numeric id
                // of their value, widened to long.
                result = (long) data.getNotificationDispositionMask().getId();
                break;
            case 5:
                result = (long) data.getNotificationStatus().getId();
                break;
            case 6:
                // Timestamps are returned as the message supplies them, without conversion.
                result = data.getInsertedTimestamp();
                break;
            case 7:
                result = data.getSentTimestamp();
                break;
            case 8:
                result = data.getDeliveredTimestamp();
                break;
            case 9:
                result = data.getDisplayedTimestamp();
                break;
            case 10:
                result = (long) data.getType().getId();
                break;
            case 11:
                result = (long) data.getStatus().getId();
                break;
            case 12:
                result = (long) data.getDirection().getId();
                break;
            default:
                throw new IllegalArgumentException();
        }

        return result;

    }

}
