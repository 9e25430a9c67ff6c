/*
 * Contract for the capability database helper: one getter per capability table DAO, and each
 * getter may fail with SQLException or with a PersistenceException such as the
 * unavailable-persister case. close() is restated from IDatabaseHelper, and once it has been
 * called the getters stop handing out DAOs.
 */
package com.sec.ims.android.ormlite.caps;

import com.sec.ims.android.ormlite.IDatabaseHelper;
import com.sec.ims.android.ormlite.caps.dao.ICapabilityServiceDao;
import com.sec.ims.android.ormlite.caps.dao.IMediaCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IServiceMediaCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IUriCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IUriCapabilityServiceDao;
import com.sec.ims.common.internal.modules.common.PersistenceException;

import java.sql.SQLException;

public interface ICapabilityDatabaseHelper extends IDatabaseHelper {
    IUriCapabilityDao getUriCapabilityDao() throws SQLException, PersistenceException;

    ICapabilityServiceDao getCapabilityServiceDao() throws SQLException, PersistenceException;

    IUriCapabilityServiceDao getUriCapabilityServiceDao() throws SQLException, PersistenceException;

    IServiceMediaCapabilityDao getServiceMediaCapabilityDao() throws SQLException, PersistenceException;

    IMediaCapabilityDao getMediaCapabilityDao() throws SQLException, PersistenceException;

    /**
     * After close, callers must fetch no further DAOs from this helper.
     */
    @Override
    void close();
}
