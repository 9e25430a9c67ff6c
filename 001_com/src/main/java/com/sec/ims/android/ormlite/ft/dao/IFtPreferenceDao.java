package com.sec.ims.android.ormlite.ft.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

/**
 * Data Access Object for IFtPreference
 */
public interface IFtPreferenceDao<T extends IFtPreference> extends Dao<T, IFtPreference.FtSetting> {
}
