/*
 * Adapts an ImDataWrapper to the BaseTranslator contract so callers can read an SDK object by
 * column index as if it were a database row. Metadata calls go straight to the wrapper. The value
 * getters add conversions: a null long reads as 0, an int is the narrowed long, and isNull chooses
 * the string or long getter from the column's declared type.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;

import com.google.common.base.Preconditions;

/**
 * Translates SDK data to old db-like structure.
 *
 */
public class ImDataTranslator<T> extends BaseTranslator<T> {

    /**
     * Holds the column layout and the per-column getters. It is set at construction, never null
     * and never reassigned.
     */
    private ImDataWrapper<T> mWrapper;

    public ImDataTranslator(ImDataWrapper<T> wrapper) {
        mWrapper = Preconditions.checkNotNull(wrapper);
    }

    @Override
    public int getType(int columnIndex) {
        return mWrapper.getColumnType(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return mWrapper.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return mWrapper.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        int idx = getColumnIndex(columnName);
        // getColumnIndex reports an unknown name as -1, which is the value List.indexOf returns.
        if (idx == -1) {
            throw new IllegalArgumentException();
        }
        return idx;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return mWrapper.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return mWrapper.getColumnNames();
    }

    @Override
    public String getString(T data, int index) {
        return mWrapper.getString(data, index);
    }

    @Override
    public int getInt(T data, int index) {
        Long result = getLong(data, index);
        // Narrows the long to int, so values outside the int range lose their high bits.
        return result.intValue();
    }

    @Override
    public long getLong(T data, int index) {
        Long result = mWrapper.getLong(data, index);
        // A null column value reads as 0; isNull distinguishes it from a real 0.
        return result == null ? 0L : result;
    }

    @Override
    public boolean isNull(T data, int columnIndex) {

        boolean isNull = true;

        int columnType = getType(columnIndex);

        // The declared type decides which wrapper getter to call, because the shown wrappers throw
        // IllegalArgumentException when asked for a column of the other kind. Example:
        // MessageWrapper column 3 (body) is typed as a string, so getString is called, and a null
        // body gives true.
        if (columnType == Cursor.FIELD_TYPE_INTEGER) {
            isNull = mWrapper.getLong(data, columnIndex) == null;
        } else if (columnType == Cursor.FIELD_TYPE_STRING) {
            isNull = mWrapper.getString(data, columnIndex) == null;
        } else {
            throw new UnsupportedOperationException();
        }

        return isNull;

    }

}
