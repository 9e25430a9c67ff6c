/*
 * Plain ORMLite DAO for ParticipantData rows keyed by Long, built from the entity class or an
 * explicit table config, that reports the table name from its resolved table info.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.im.ParticipantData;

import java.sql.SQLException;

public class ParticipantDao extends BaseDaoImpl<ParticipantData, Long> implements IParticipantDao<ParticipantData> {
    public ParticipantDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ParticipantData.class);
    }

    public ParticipantDao(ConnectionSource connectionSource, DatabaseTableConfig<ParticipantData> config) throws SQLException {
        super(connectionSource, config);
    }

    @Override
    public String getTableName() {
        return getTableInfo().getTableName();
    }
}
