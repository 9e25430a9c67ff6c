/*
 * ORMLite entity for the key_value_mappings table: a string key as primary key and a nullable
 * string value. Its accessors are package-private, so only code in this package reads or writes
 * pairs.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.rcscore.dao.KeyValueDao;

@DatabaseTable(daoClass=KeyValueDao.class, tableName = "key_value_mappings")
public class KeyValuePair {
    /**
     * These constants name the table's columns and are used in the field annotations below.
     */
    public static final String KEY = "key";
    public static final String VALUE = "value";

    @DatabaseField(columnName = KEY, id = true)
    private String mKey;

    @DatabaseField(columnName = VALUE, canBeNull = true)
    private String mValue;

    String getKey() {
        return mKey;
    }

    void setKey(String key) {
        // The key is the id column, so null is rejected with IllegalArgumentException before it
        // reaches the database.
        Preconditions.checkArgument(key != null, "key can't be NULL");
        mKey = key;
    }

    String getValue() {
        return mValue;
    }

    void setValue(String value) {
        mValue = value;
    }
}
