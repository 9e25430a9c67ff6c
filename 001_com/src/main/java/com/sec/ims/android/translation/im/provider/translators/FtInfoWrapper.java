/*
 * Presents an IFtInfo file transfer as a row of columns: id, chat id, remote uri, file path, size,
 * and codes for state, reason, direction and type. getString serves the text columns 1 to 3 and
 * getLong the numeric ones. Any other index throws IllegalArgumentException. Enum-like fields are
 * reduced to their numeric ids, so the row holds only strings and integers.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.ft.IFtInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * filetransfer wrapper.
 *
 */
public class FtInfoWrapper extends ImDataWrapper<IFtInfo> {

    /**
     * Indices in this list are the case labels used in getString and getLong.
     */
    private static final List<String> sColumnNames = new ArrayList<String>(
            Arrays.asList("_id", "chat_id", "remote_uri",
                    "file_path", "file_size", "state",
                    "reason", "direction", "type",
                    "inserted_timestamp", "bytes_transf"));
    private static final List<Integer> sColumnTypes = new ArrayList<Integer>(
            Arrays.asList(Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_STRING,
                    Cursor.FIELD_TYPE_STRING, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER,
                    Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER));

    private FtInfoWrapper() {
        columnNames = sColumnNames;
        columnTypes = sColumnTypes;
    }
    private static FtInfoWrapper instance = new FtInfoWrapper();

    public static FtInfoWrapper get() {
        return instance;
    }

    @Override
    public String getString(IFtInfo data, int idx) {

        Preconditions.checkNotNull(data);
        // Every switch branch either assigns result or throws, so the null initial value is never
        // returned as-is.
        String result = null;

        switch (idx) {

            case 1:
                result = data.getChatId();
                break;

            case 2:
                // The remote_uri column is the contact URI rendered with toString, or null when unset.
                result = data.getContactUri() != null ? data.getContactUri().toString() : null;
                break;

            case 3:
                result = data.getFilePath();
                break;

            default:
                throw new IllegalArgumentException();
        }

        return result;

    }

    @Override
    public Long getLong(IFtInfo data, int idx) {

        Preconditions.checkNotNull(data);
        Long result = null;

        switch (idx) {

            case 0:
                result = data.getId();
                break;

            case 4:
                // The file size is widened to long to fill an integer column.
                result = (long) data.getFileSize();
                break;

            case 5:
                // State, reason and direction are each exposed as the numeric id of their value.
                result = (long) data.getState().getId();
                break;

            case 6:
                result = (long) data.getReason().getId();
                break;

            case 7:
                result = (long) data.getDirection().getId();
                break;

            case 8:
                // The type is already a number and is only widened to long.
                result = (long) data.getType();
                break;

            case 9:
                result = data.getCreationTime();
                break;

            case 10:
                result = (long) data.getPercentage();
                break;

            default:
                throw new IllegalArgumentException();

        }

        return result;

    }

}
