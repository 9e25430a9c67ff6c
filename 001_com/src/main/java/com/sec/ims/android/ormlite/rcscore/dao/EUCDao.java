/*
 * ORMLite DAO for EUCData rows keyed by String, which also exposes the table name the library
 * resolved.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.rcscore.EUCData;

import java.sql.SQLException;

public class EUCDao extends BaseDaoImpl<EUCData, String> implements IEUCDao {

    /**
     * Derives the table layout from the annotations on EUCData.
     */
    public EUCDao(ConnectionSource cs)
            throws SQLException {
        super(cs, EUCData.class);
    }

    /**
     * Uses a table config supplied by the caller instead of reading annotations.
     */
    public EUCDao(ConnectionSource cs,
                  DatabaseTableConfig<EUCData> config) throws SQLException {
        super(cs, config);
    }

    @Override
    public String getTableName() {
        // Returns the name from the resolved table info, as configured by the constructor.
        return super.getTableInfo().getTableName();
    }
}
