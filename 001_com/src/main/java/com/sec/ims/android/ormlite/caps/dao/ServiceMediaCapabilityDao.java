/*
 * Plain OrmLite DAO for the rows that link capability services to media capabilities; it only
 * passes its arguments to BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;

import java.sql.SQLException;

public class ServiceMediaCapabilityDao extends
        BaseDaoImpl<ServiceMediaCapability, Long> implements IServiceMediaCapabilityDao {

    public ServiceMediaCapabilityDao(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, ServiceMediaCapability.class);
    }

    /**
     * With a table config, the table setup comes from that configuration instead of the entity
     * class.
     */
    public ServiceMediaCapabilityDao(ConnectionSource connectionSource,
            DatabaseTableConfig<ServiceMediaCapability> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }
}
