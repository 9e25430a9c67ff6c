/*
 * Defines the cursor-like contract that translators expose over a typed data object. It has column
 * metadata queries and per-column getters, each of which takes the row object and a column index.
 * Every getter throws UnsupportedOperationException and the metadata methods report an empty
 * layout. A subclass such as ImDataTranslator must therefore override whatever a caller uses.
 */
package com.sec.ims.android.translation.im.provider.translators;

/**
 * Base class for Translator, represents SDK-like Cursor for IChatMessage etc.
 */
public class BaseTranslator<T> {

    public int getType(int columnIndex) {
        // With no columns defined, type 0 is returned for any index.
        return 0;
    }

    public int getColumnCount() {
        return 0;
    }

    public int getColumnIndex(String columnName) {
        // -1 means the name is not a column; ImDataTranslator.getColumnIndexOrThrow checks for the
        // same value.
        return -1;
    }

    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        throw new UnsupportedOperationException("getColumnIndexOrThrow");
    }

    public String getColumnName(int columnIndex) {
        throw new UnsupportedOperationException("getColumnName");
    }

    public String[] getColumnNames() {
        throw new UnsupportedOperationException("getColumnNames");
    }

    /**
     * Getter for corresponding field of DB-Like structure.
     */
    public String getString(T data, int index) {
        throw new UnsupportedOperationException("getString");
    }

    public short getShort(T data, int index) {
        throw new UnsupportedOperationException("getShort");
    }

    public int getInt(T data, int index) {
        throw new UnsupportedOperationException("getInt");
    }

    public long getLong(T data, int index) {
        throw new UnsupportedOperationException("getLong");
    }

    public double getDouble(T data, int index) {
        throw new UnsupportedOperationException("getDouble");
    }

    public float getFloat(T data, int index) {
        throw new UnsupportedOperationException("getFloat");
    }

    public boolean isNull(T data, int columnIndex) {
        throw new UnsupportedOperationException("isNull");
    }


}
