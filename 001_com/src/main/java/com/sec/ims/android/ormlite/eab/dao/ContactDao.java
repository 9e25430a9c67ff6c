/*
 * Binds ContactEntity rows to ORMLite's stock DAO behaviour, keyed by the entity's generated Long
 * row id, and exposes it as IContactDao. It adds no queries of its own; all create, read, update
 * and delete calls come from BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.eab.entity.ContactEntity;

import java.sql.SQLException;

/**
 * Implementation of ContactDao
 */
public class ContactDao extends BaseDaoImpl<ContactEntity, Long> implements IContactDao {

    /**
     * Create ContactDao
     * @param connectionSource connection source
     * @throws SQLException SQLException
     */
    public ContactDao(ConnectionSource connectionSource) throws SQLException {
        // The table layout is read from the annotations on ContactEntity.
        super(connectionSource, ContactEntity.class);
    }

    /**
     * Create ContactDao
     * @param connectionSource connection source
     * @param tableConfig database table configuration
     * @throws SQLException SQLException
     */
    public ContactDao(ConnectionSource connectionSource,
            DatabaseTableConfig<ContactEntity> tableConfig) throws SQLException {
        // Uses the given table configuration instead of reading ContactEntity's annotations, so
        // the table and column setup can be supplied in code.
        super(connectionSource, tableConfig);
    }
}
