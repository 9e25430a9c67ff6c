/*
 * ORMLite DAO for MessageData rows that only accepts rows already carrying an id and stamps each
 * with its insertion time; the table name comes from the table info built from the entity class or
 * the given config.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.android.ormlite.im.MessageData;

import java.sql.SQLException;

public class MessageDao extends BaseDaoImpl<MessageData, Long> implements IMessageDao<MessageData> {
    public MessageDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, MessageData.class);
    }

    public MessageDao(ConnectionSource connectionSource, DatabaseTableConfig<MessageData> config) throws SQLException {
        super(connectionSource, config);
    }

    @Override
    public int create(MessageData data) throws SQLException {
        // A row without an id is rejected before anything is written, so the id must be assigned
        // before create is called.
        if (null == data.getId()) {
            throw new UnsupportedOperationException("Message items must be created through ChatItemHierarchyDao");
        }
        // Overwrites any insertion time the caller set, and also changes the caller's object.
        data.setInsertedTimestamp(System.currentTimeMillis());
        return super.create(data);
    }

    @Override
    public String getTableName() {
        return getTableInfo().getTableName();
    }
}
