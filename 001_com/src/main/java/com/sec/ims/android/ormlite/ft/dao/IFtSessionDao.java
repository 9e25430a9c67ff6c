package com.sec.ims.android.ormlite.ft.dao;

import com.j256.ormlite.dao.Dao;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

/**
 * Data Access Object for IFtSession
 */
public interface IFtSessionDao<T extends IFtSession> extends Dao<T, Long> {
}
