/*
 * ORMLite DAO for SessionData rows that sets the updated timestamp to the current wall-clock time
 * on every create and update before passing the row to the base implementation.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.im.SessionData;

import java.sql.SQLException;

/**
 * The DAO object (database access) for the Session table.
 */
public class SessionDao extends BaseDaoImpl<SessionData, Long> implements ISessionDao<SessionData> {
    public SessionDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SessionData.class);
    }

    public SessionDao(ConnectionSource connectionSource, DatabaseTableConfig<SessionData> config) throws SQLException {
        super(connectionSource, config);
    }

    @Override
    public int create(SessionData data) throws SQLException {
        // Stamped before the insert so the stored row carries it; the caller's object is changed
        // too.
        data.setUpdatedTimestamp(System.currentTimeMillis());
        return super.create(data);
    }

    @Override
    public int update(SessionData data) throws SQLException {
        // Same stamp on update, so the stored value tracks the last write made through create or
        // update.
        data.setUpdatedTimestamp(System.currentTimeMillis());
        return super.update(data);
    }

    @Override
    public String getTableName() {
        return getTableInfo().getTableName();
    }
}
