/*
 * ORMLite DAO contract for session rows keyed by Long ids, plus table-name lookup.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

public interface ISessionDao<T extends ISessionData> extends Dao<T, Long> {
    public String getTableName();
}
