/*
 * ORMLite DAO contract for participant rows keyed by Long ids, plus table-name lookup.
 */
package com.sec.ims.android.ormlite.im.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.im.IParticipantData;

public interface IParticipantDao<T extends IParticipantData> extends Dao<T, Long> {
    public String getTableName();
}
