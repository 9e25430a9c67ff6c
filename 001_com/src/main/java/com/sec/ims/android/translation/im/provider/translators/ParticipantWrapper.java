/*
 * Presents an IChatParticipant as a row of five columns: id, chat id, status, type and uri.
 * getString serves columns 1 and 4, and getLong serves columns 0, 2 and 3. Each throws
 * IllegalArgumentException for any other index, so callers must pick the getter that matches
 * sColumnTypes. The single instance from get() shares the static column lists.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChatParticipant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticipantWrapper extends ImDataWrapper<IChatParticipant> {

    /**
     * Positions in this list are the case labels in getString and getLong, and they must stay
     * aligned with sColumnTypes.
     */
    private static final List<String> sColumnNames = new ArrayList<String>(
            Arrays.asList(BaseColumns._ID, "chat_id", "status",
                    "type", "uri"));
    private static final List<Integer> sColumnTypes = new ArrayList<Integer>(
            Arrays.asList(Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING));

    private ParticipantWrapper() {
        columnNames = sColumnNames;
        columnTypes = sColumnTypes;
    }
    private static ParticipantWrapper instance = new ParticipantWrapper();

    public static ParticipantWrapper get() {
        return instance;
    }

    @Override
    public String getString(IChatParticipant data, int idx) {

        Preconditions.checkNotNull(data);

        String result = null;

        switch (idx) {

            case 1:
                result = data.getChatId();
                break;

            case 4:
                // The uri column is the participant URI converted with toString.
                result = data.getUri().toString();
                break;

            default:
                throw new IllegalArgumentException();
        }

        return result;

    }

    @Override
    public Long getLong(IChatParticipant data, int idx) {

        Preconditions.checkNotNull(data);

        Long result = null;

        switch (idx) {

            case 0:
                result = data.getId();
                break;

            case 2:
                // Status and type are each exposed as the numeric id of their value.
                result = (long) data.getStatus().getId();
                break;

            case 3:
                result = (long) data.getType().getId();
                break;

            default:
                throw new IllegalArgumentException();

        }

        return result;

    }

}
