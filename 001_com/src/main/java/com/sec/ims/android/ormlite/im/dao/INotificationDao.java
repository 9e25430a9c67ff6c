/*
 * ORMLite DAO contract for notification rows keyed by Long ids, plus table-name lookup.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.im.INotificationData;

public interface INotificationDao<T extends INotificationData> extends Dao<T, Long> {
    public String getTableName();
}
