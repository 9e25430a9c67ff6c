/*
 * Keeps FtSession rows with ORMLite's generic DAO operations, keyed by a Long id, and changes only
 * how a row is created. create refuses any session whose id is still unset, so ids must already be
 * assigned before this DAO is called. It also sets the inserted timestamp on every accepted
 * insert.
 */
package com.sec.ims.android.ormlite.ft.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtSession;

import java.sql.SQLException;

/**
 * Implementation of FtSessionDao
 */
public class FtSessionDao extends BaseDaoImpl<FtSession, Long> implements IFtSessionDao<FtSession> {
    /**
     * Create FtSessionDao
     *
     * @param connectionSource connection source
     * @throws SQLException SQLException
     */
    public FtSessionDao(ConnectionSource connectionSource) throws SQLException {
        // Table details come from the annotations on FtSession.
        super(connectionSource, FtSession.class);
    }

    /**
     * Create FtSessionDao
     *
     * @param connectionSource connection source
     * @param tableConfig      database table configuration
     * @throws SQLException SQLException
     */
    public FtSessionDao(ConnectionSource connectionSource,
            DatabaseTableConfig<FtSession> tableConfig)
            throws SQLException {
        // The caller's configuration is used instead of FtSession's annotations.
        super(connectionSource, tableConfig);
    }

    /**
     * @inheritDoc
     */
    @Override
    public int create(FtSession ftSession) throws SQLException {
        // A missing id is rejected before anything reaches the database, so no row is written.
        if (ftSession.getId() == null) {
            throw new UnsupportedOperationException("FtSession items must be created through "
                    + "ChatItemHierarchyDao");
        }

        // Overwrites any timestamp already set on the object with the current wall clock in
        // milliseconds.
        ftSession.setInsertedTimestamp(System.currentTimeMillis());
        // Returns BaseDaoImpl's result, the number of rows created.
        return super.create(ftSession);
    }
}
