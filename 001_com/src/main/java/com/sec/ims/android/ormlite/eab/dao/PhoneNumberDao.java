/*
 * Gives PhoneNumberEntity rows ORMLite's generic DAO operations through BaseDaoImpl, keyed by a
 * Long id, and exposes them as IPhoneNumberDao. Nothing is overridden, so every call behaves as
 * BaseDaoImpl defines it.
 */
package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.eab.entity.PhoneNumberEntity;

import java.sql.SQLException;

/**
 * Implementation of PhoneNumberDao
 */
public class PhoneNumberDao extends BaseDaoImpl<PhoneNumberEntity, Long>
    implements IPhoneNumberDao {

    /**
     * Create PhoneNumberDao
     * @param connectionSource connection source
     * @throws SQLException SQLException
     */
    public PhoneNumberDao(ConnectionSource connectionSource) throws SQLException {
        // ORMLite derives the table name and columns from the annotations on PhoneNumberEntity.
        super(connectionSource, PhoneNumberEntity.class);
    }

    /**
     * Create PhoneNumberDao
     * @param connectionSource connection source
     * @param tableConfig database table configuration
     * @throws SQLException SQLException
     */
    public PhoneNumberDao(ConnectionSource connectionSource,
            DatabaseTableConfig<PhoneNumberEntity> tableConfig)
            throws SQLException {
        // The supplied configuration replaces annotation scanning, so the caller decides the table
        // and field mapping.
        super(connectionSource, tableConfig);
    }
}
