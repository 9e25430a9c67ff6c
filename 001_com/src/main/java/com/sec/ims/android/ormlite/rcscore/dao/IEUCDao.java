/*
 * The Dao contract for EUCData keyed by String, plus its table name.
 */
package com.sec.ims.android.ormlite.rcscore.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.android.ormlite.rcscore.EUCData;

public interface IEUCDao extends Dao<EUCData, String> {
    public String getTableName();
}
