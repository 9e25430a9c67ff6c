/*
 * Plain OrmLite DAO for media capabilities; it only forwards its connection source, and optionally
 * a table config, to BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;

import java.sql.SQLException;

public class MediaCapabilityDao extends BaseDaoImpl<MediaCapability, Long> implements
        IMediaCapabilityDao {

    public MediaCapabilityDao(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, MediaCapability.class);
    }

    /**
     * With a table config, the table setup comes from that configuration instead of the entity
     * class.
     */
    public MediaCapabilityDao(ConnectionSource connectionSource,
            DatabaseTableConfig<MediaCapability> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

}
