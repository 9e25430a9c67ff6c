/*
 * Gives the DataPresenceInfo DAO its own type over ORMLite's Dao, with Integer ids.
 */
package com.sec.ims.android.ormlite.presence.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;

public interface IDataPresenceInfoDao extends Dao<DataPresenceInfo, Integer> {
}
