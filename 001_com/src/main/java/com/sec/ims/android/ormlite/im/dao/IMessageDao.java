/*
 * ORMLite DAO contract for message rows keyed by Long ids, plus table-name lookup.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.im.IMessageData;

public interface IMessageDao<T extends IMessageData> extends Dao<T, Long> {
    public String getTableName();
}
