/*
 * ORMLite DAO for NotificationData rows with no behaviour beyond reporting its table name; the
 * config-taking constructor is protected, so only subclasses or same-package code can pass an
 * explicit table config.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.im.NotificationData;

import java.sql.SQLException;

public class NotificationDao extends BaseDaoImpl<NotificationData, Long> implements INotificationDao<NotificationData> {
    public NotificationDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, NotificationData.class);
    }

    protected NotificationDao(ConnectionSource connectionSource, DatabaseTableConfig<NotificationData> config)
            throws SQLException {
        super(connectionSource, config);
    }

    @Override
    public String getTableName() {
        return getTableInfo().getTableName();
    }
}
