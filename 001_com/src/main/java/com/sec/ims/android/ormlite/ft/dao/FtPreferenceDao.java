/*
 * Gives FtPreference rows ORMLite's generic DAO operations and exposes them as IFtPreferenceDao.
 * The id type is IFtPreference.FtSetting, so each row is found by its setting, and because an
 * ORMLite id is unique there is at most one row per setting. Nothing is overridden.
 */
package com.sec.ims.android.ormlite.ft.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

import java.sql.SQLException;

/**
 * Implementation of FtPreferenceDao
 */
public class FtPreferenceDao extends BaseDaoImpl<FtPreference, IFtPreference.FtSetting>
        implements IFtPreferenceDao<FtPreference> {
    /**
     * Create FtPreferenceDao
     *
     * @param connectionSource connection source
     * @throws SQLException SQLException
     */
    public FtPreferenceDao(ConnectionSource connectionSource) throws SQLException {
        // Table name and columns come from the annotations on FtPreference.
        super(connectionSource, FtPreference.class);
    }

    /**
     * Create FtPreferenceDao
     *
     * @param connectionSource connection source
     * @param tableConfig      database table configuration
     * @throws SQLException SQLException
     */
    public FtPreferenceDao(ConnectionSource connectionSource,
            DatabaseTableConfig<FtPreference> tableConfig)
            throws SQLException {
        // The given table configuration is used as is, so no annotations on FtPreference are read.
        super(connectionSource, tableConfig);
    }
}
