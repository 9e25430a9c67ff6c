/*
 * Contract for the presence database helper: it hands out the DAO for the presence info table and
 * the DAO for the user's own presence info table, and exposes the concrete helper instance behind
 * the interface.
 */
package com.sec.ims.android.ormlite.presence;

import com.sec.ims.android.ormlite.IDatabaseHelper;
import com.sec.ims.android.ormlite.presence.dao.IDataPresenceInfoDao;
import com.sec.ims.android.ormlite.presence.dao.IOwnPresenceInfoDao;

import java.sql.SQLException;

public interface IPresenceDatabaseHelper extends IDatabaseHelper {
    /**
     * @return returns the impl instance
     */
    public PresenceDatabaseHelper getHelperInstance();

    /**
     * @return returns the dao for accessing presence info table.
     * @throws SQLException if sql error happens
     */
    public IDataPresenceInfoDao getPresenceDao() throws SQLException;

    /**
     * @return returns the dao for accessing user's own presence info table.
     * @throws SQLException if sql error happens
     */
    public IOwnPresenceInfoDao getOwnDao() throws SQLException;
}
