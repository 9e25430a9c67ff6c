/*
 * ORMLite DAO for DataPresenceInfo rows with Integer ids. The constructors pass the connection
 * source and either the annotated class or an explicit table config to BaseDaoImpl.
 */
package com.sec.ims.android.ormlite.presence.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;

import java.sql.SQLException;

public class DataPresenceInfoDao
        extends BaseDaoImpl<DataPresenceInfo, Integer>
        implements IDataPresenceInfoDao {

    public DataPresenceInfoDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DataPresenceInfo.class);
    }

    public DataPresenceInfoDao(ConnectionSource connectionSource,
                               DatabaseTableConfig<DataPresenceInfo> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Only forwards to BaseDaoImpl, which returns the number of rows inserted.
     */
    @Override
    public int create(DataPresenceInfo dataPresenceInfo) throws SQLException {
        return super.create(dataPresenceInfo);
    }
}
