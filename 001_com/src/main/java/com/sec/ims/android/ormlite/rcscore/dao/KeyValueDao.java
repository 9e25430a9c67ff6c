/*
 * ORMLite DAO for KeyValuePair rows keyed by String, which also exposes the table name the library
 * resolved.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.rcscore.KeyValuePair;

import java.sql.SQLException;

public class KeyValueDao extends BaseDaoImpl<KeyValuePair, String> implements IKeyValueDao {

    /**
     * Derives the table layout from the annotations on KeyValuePair.
     */
    public KeyValueDao(ConnectionSource cs)
            throws SQLException {
        super(cs, KeyValuePair.class);
    }

    /**
     * Uses a table config supplied by the caller instead of reading annotations.
     */
    public KeyValueDao(ConnectionSource cs,
                       DatabaseTableConfig<KeyValuePair> config) throws SQLException {
        super(cs, config);
    }

    @Override
    public String getTableName() {
        // Returns the name from the resolved table info, which reflects the constructor that
        // configured the table.
        return super.getTableInfo().getTableName();
    }
}
