/*
 * Base class for each per-type wrapper. A subclass fills columnNames and columnTypes in its
 * constructor and implements the two getters that return one object's column value. All metadata
 * methods here read those two lists, so both must be set, in matching order, before use.
 */
package com.sec.ims.android.translation.im.provider.translators;

import java.util.List;

/**
 * SDK-obj to db-like structure.
 *
 */
public abstract class ImDataWrapper<T> {

    protected List<String> columnNames;
    protected List<Integer> columnTypes;

    /**
     * Bounds come from columnNames, so columnTypes needs at least as many entries.
     */
    private void checkIndex(int idx) {
        if ((idx < 0) || (idx >= columnNames.size())) {
            throw new IllegalArgumentException();
        }
    }

    public abstract String getString(T data, int idx);

    public abstract Long getLong(T data, int idx);

    public int getColumnCount() {
        return columnNames.size();
    }

    public String[] getColumnNames() {
        return columnNames.toArray(new String[0]);
    }

    public String getColumnName(int columnIndex) {
        checkIndex(columnIndex);
        return columnNames.get(columnIndex);
    }

    public int getColumnType(int columnIndex) {
        checkIndex(columnIndex);
        return columnTypes.get(columnIndex);
    }

    public int getColumnIndex(String columnName) {
        // Names must match exactly, including case; an unknown name gives -1.
        return columnNames.indexOf(columnName);
    }

}
