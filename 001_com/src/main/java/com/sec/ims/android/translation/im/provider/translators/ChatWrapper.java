/*
 * Presents an IChat as a row of five columns: id, chat id, group flag, status and subject.
 * getString serves the text columns and getLong the integer columns. Asking either getter for a
 * column of the other kind throws IllegalArgumentException. The column lists are static and shared
 * by the single instance.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatWrapper extends ImDataWrapper<IChat> {

    /**
     * Positions in this list are the case labels used by the switch statements below, and they
     * must stay aligned with sColumnTypes.
     */
    private static final List<String> sColumnNames = new ArrayList<String>(
            Arrays.asList(BaseColumns._ID, "chat_id", "is_group_chat",
                            "status", "subject"));
    /**
     * The _ID column is typed as a string because getString fills it with the chat id.
     */
    private static final List<Integer> sColumnTypes = new ArrayList<Integer>(
            Arrays.asList(Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_INTEGER,
                            Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING));

    private ChatWrapper() {
        columnNames = sColumnNames;
        columnTypes = sColumnTypes;
    }
    private static ChatWrapper instance = new ChatWrapper();

    public static ChatWrapper get() {
        return instance;
    }

    @Override
    public String getString(IChat data, int idx) {

        Preconditions.checkNotNull(data);

        String result = null;

        switch (idx) {

            // Column 0 and column 1 both return the chat id.
            case 0:
                result = data.getChatId();
                break;

            case 1:
                result = data.getChatId();
                break;

            case 4:
                result = data.getSubject();
                break;

            default:
                throw new IllegalArgumentException();
        }

        return result;

    }

    @Override
    public Long getLong(IChat data, int idx) {

        Preconditions.checkNotNull(data);

        Long result = null;

        switch (idx) {

            case 2:
                // The group flag is stored as 1 for a group chat and 0 otherwise.
                result = data.isGroupChat() ? Long.valueOf(1L) : Long.valueOf(0L);
                break;

            case 3:
                // Status is the numeric id of the chat's state.
                result = Long.valueOf(data.getState().getId());
                break;

            default:
                throw new IllegalArgumentException();

        }

        return result;

    }

}
