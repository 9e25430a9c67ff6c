/*
 * Gives UriEntity rows ORMLite's generic DAO operations, keyed by a java.net.URI rather than a
 * number, so lookups by id take the URI itself. No method is overridden.
 */
package com.sec.ims.android.ormlite.eab.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.eab.entity.UriEntity;

import java.net.URI;
import java.sql.SQLException;

/**
 * Implementation of UriDao
 */
public class UriDao extends BaseDaoImpl<UriEntity, URI> implements IUriDao {

    /**
     * Create UriDao
     * @param connectionSource connection source
     * @throws SQLException SQLException
     */
    public UriDao(ConnectionSource connectionSource) throws SQLException {
        // Table details come from the annotations on UriEntity.
        super(connectionSource, UriEntity.class);
    }

    /**
     * Create UriDao
     * @param connectionSource connection source
     * @param tableConfig database table configuration
     * @throws SQLException SQLException
     */
    public UriDao(ConnectionSource connectionSource,
            DatabaseTableConfig<UriEntity> tableConfig) throws SQLException {
        // The caller's table configuration is used as given instead of UriEntity's annotations.
        super(connectionSource, tableConfig);
    }
}
