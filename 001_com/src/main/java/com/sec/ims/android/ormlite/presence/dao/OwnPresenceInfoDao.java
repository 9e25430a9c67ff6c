/*
 * ORMLite DAO for OwnPresenceInfo rows with Integer ids. The constructors pass the connection
 * source and either the annotated class or an explicit table config to BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.presence.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.sql.SQLException;

public class OwnPresenceInfoDao
        extends BaseDaoImpl<OwnPresenceInfo, Integer>
        implements IOwnPresenceInfoDao {

    public OwnPresenceInfoDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, OwnPresenceInfo.class);
    }

    public OwnPresenceInfoDao(ConnectionSource connectionSource,
                               DatabaseTableConfig<OwnPresenceInfo> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Only forwards to BaseDaoImpl, which returns the number of rows inserted.
     */
    @Override
    public int create(OwnPresenceInfo ownPresenceInfo) throws SQLException {
        return super.create(ownPresenceInfo);
    }
}
