/*
 * Plain OrmLite DAO for the rows that link URI capabilities to capability services; it only passes
 * its arguments to BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;

import java.sql.SQLException;

public class UriCapabilityServiceDao extends
        BaseDaoImpl<UriCapabilityService, Long> implements IUriCapabilityServiceDao {

    public UriCapabilityServiceDao(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, UriCapabilityService.class);
    }

    /**
     * With a table config, the table setup comes from that configuration instead of the entity
     * class.
     */
    public UriCapabilityServiceDao(ConnectionSource connectionSource,
            DatabaseTableConfig<UriCapabilityService> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }
}
