/*
 * Presence storage facade over two DAOs, one for presence info rows and one for the user's own
 * presence row, both matched on their uri column. The constructor fetches both DAOs from the
 * helper once and keeps them, so a helper that is already closed surfaces as
 * PersisterUnavailableException at construction. Public methods turn URIs into strings and
 * delegate to private query, insert, update and delete helpers; most SQL failures are rethrown as
 * Error, while the two field-copying update helpers print the exception and return 0.
 */
package com.sec.ims.android.ormlite.presence;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.ormlite.presence.dao.IDataPresenceInfoDao;
import com.sec.ims.android.ormlite.presence.dao.IOwnPresenceInfoDao;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;

import java.net.URI;
import java.sql.SQLException;
import java.util.List;

/**
 * Persister implementation
 */
@Singleton
public class PresencePersister implements IPresencePersistence {
    protected static final String TAG = PresencePersister.class.getSimpleName();

    private IPresenceDatabaseHelper mDbHelper = null;
    private IDataPresenceInfoDao mDataPresenceInfoDao = null;
    private IOwnPresenceInfoDao mOwnPresenceInfoDao = null;

    @Inject
    public PresencePersister(IPresenceDatabaseHelper dbHelper) throws PersistenceException {
        mDbHelper = Preconditions.checkNotNull(dbHelper);
        try {
            // A SQLException here becomes PersistenceException, while a closed helper becomes
            // PersisterUnavailableException.
            mDataPresenceInfoDao = mDbHelper.getPresenceDao();
            mOwnPresenceInfoDao = mDbHelper.getOwnDao();
        } catch (SQLException e) {
            throw new PersistenceException("Failed to instantiate presence persister", e);
        } catch (DatabaseClosedException ex) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public DataPresenceInfo getPresenceInfo(URI target) throws PersistenceException {
        // Returns null when no row, or more than one row, has this URI string.
        return PresencePersister.this.query(target.toString());
    }

    @Override
    public List<DataPresenceInfo> getPresenceInfoAll() throws PersistenceException {
        List<DataPresenceInfo> list;
        try {
            // Here a closed database maps to PersisterUnavailableException; the other paths only
            // handle SQLException.
            list = mDataPresenceInfoDao.queryForAll();
        } catch (SQLException ex) {
            throw new Error("Database queryForAll failed", ex);
        } catch (final DatabaseClosedException ex) {
            throw new PersisterUnavailableException();
        }
        return list;
    }

    @Override
    public int updatePresenceInfo(URI myUri, DataPresenceInfo data) throws PersistenceException {
        return PresencePersister.this.update(myUri.toString(), data);
    }

    @Override
    public int updateOwnInfo(OwnPresenceInfo info) throws PersistenceException {
        // Upsert keyed on info.getUri(): a miss (zero or several matches) inserts info as a new
        // row, a single match copies info's fields onto the stored row.
        OwnPresenceInfo data = PresencePersister.this.queryMe(info.getUri());

        if (data == null) {
            return PresencePersister.this.insertMe(info);
        } else {
            return PresencePersister.this.updateMe(info, data.getUri());
        }
    }

    @Override
    public int deletePresenceInfo(URI target) throws PersistenceException {
        // The row is fetched first so the DAO deletes the stored entity with its id; the result is
        // the DAO's delete count.
        DataPresenceInfo data = getPresenceInfo(target);
        return PresencePersister.this.delete(data);
    }

    @Override
    public OwnPresenceInfo getOwnInfo(URI myUri) throws PersistenceException {
        OwnPresenceInfo result = PresencePersister.this.queryMe(myUri.toString());
        // A missing own row yields a fresh empty OwnPresenceInfo instead of null.
        if (result == null) {
            result = new OwnPresenceInfo();
        }
        return result;
    }

    @Override
    public int deleteOwnInfo(URI myUri) throws PersistenceException {
        // With no stored row, the object passed to the DAO is the fresh OwnPresenceInfo built by
        // getOwnInfo.
        OwnPresenceInfo data = getOwnInfo(myUri);
        return PresencePersister.this.deleteMe(data);
    }

    @Override
    public int insertPresenceInfo(DataPresenceInfo tuple) throws PersistenceException {
        return PresencePersister.this.insert(tuple);
    }

    /**
     * Exact-match lookup on the uri column; a result is used only when exactly one row matches, so
     * 0 or 2 hits both give null.
     */
    private DataPresenceInfo query(String uri) {
        List<DataPresenceInfo> list;

        // A null uri fails with NullPointerException before any query runs.
        Preconditions.checkNotNull(uri);

        try {
            list = mDataPresenceInfoDao.queryForEq("uri", uri);
        } catch (SQLException ex) {
            throw new Error("Database query failed", ex);
        }

        if (1 != list.size()) return null;

        return list.get(0);
    }

    /**
     * Same single-match rule as query, applied to the own presence table.
     */
    private OwnPresenceInfo queryMe(String uri) {
        List<OwnPresenceInfo> list;

        Preconditions.checkNotNull(uri);

        try {
            list = mOwnPresenceInfoDao.queryForEq("uri", uri);
        } catch (SQLException ex) {
            throw new Error("Database query failed", ex);
        }

        if (1 != list.size()) return null;

        return list.get(0);
    }

    /**
     * Returns the row count from create, normally 1.
     */
    private int insert(DataPresenceInfo data) {
        try {
            return mDataPresenceInfoDao.create(data);
        } catch (SQLException ex) {
            throw new Error("Database insert failed", ex);
        }
    }

    private int insertMe(OwnPresenceInfo data) {
        try {
            return mOwnPresenceInfoDao.create(data);
        } catch (SQLException ex) {
            throw new Error("Database insert failed", ex);
        }
    }

    /**
     * Loads the first stored row for target, overwrites its presence fields with those of data and
     * writes it back; fields not copied, such as the id and uri, keep their stored values.
     */
    private int update(String target, DataPresenceInfo data) {
        int nResult = 0;
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(data);

        try {
            List<DataPresenceInfo> rows = mDataPresenceInfoDao.queryForEq("uri", target);
            if (rows.isEmpty()) return nResult;
            DataPresenceInfo dataPreseneInfo = rows.get(0);
            dataPreseneInfo.setAvatarUri(data.getAvatarUri());
            dataPreseneInfo.setState(data.getState());
            dataPreseneInfo.setTimestamp(data.getTimestamp());
            dataPreseneInfo.setDisplayName(data.getDisplayName());
            dataPreseneInfo.setHyper(data.getHyper());
            dataPreseneInfo.setMoodText(data.getMoodText());
            dataPreseneInfo.setHomepage(data.getHomepage());
            dataPreseneInfo.setEmail(data.getEmail());
            dataPreseneInfo.setBirthday(data.getBirthday());
            dataPreseneInfo.setPhoneNumber(data.getPhoneNumber());
            dataPreseneInfo.setCyworld(data.getCyworld());
            dataPreseneInfo.setFacebook(data.getFacebook());
            dataPreseneInfo.setActivities(data.getActivities());
            // The result is the updated row count; it stays 0 if a SQLException occurs, since that
            // exception is only printed.
            nResult = mDataPresenceInfoDao.update(dataPreseneInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nResult;
    }

    /**
     * Like update but for the own table; state is not among the copied fields.
     */
    private int updateMe(OwnPresenceInfo data, String myUri) {
        int nResult = 0;
        Preconditions.checkNotNull(myUri);
        Preconditions.checkNotNull(data);

        try {
            OwnPresenceInfo ownPreseneInfo = mOwnPresenceInfoDao.queryForEq("uri", myUri).get(0);
            ownPreseneInfo.setAvatarUri(data.getAvatarUri());
            ownPreseneInfo.setTimestamp(data.getTimestamp());
            ownPreseneInfo.setDisplayName(data.getDisplayName());
            ownPreseneInfo.setHyper(data.getHyper());
            ownPreseneInfo.setMoodText(data.getMoodText());
            ownPreseneInfo.setHomepage(data.getHomepage());
            ownPreseneInfo.setEmail(data.getEmail());
            ownPreseneInfo.setBirthday(data.getBirthday());
            ownPreseneInfo.setPhoneNumber(data.getPhoneNumber());
            ownPreseneInfo.setCyworld(data.getCyworld());
            ownPreseneInfo.setFacebook(data.getFacebook());
            ownPreseneInfo.setActivities(data.getActivities());
            nResult = mOwnPresenceInfoDao.update(ownPreseneInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nResult;
    }

    /**
     * Returns the DAO's delete count; SQL failures become Error, as in the other write helpers.
     */
    private int delete(DataPresenceInfo data) {
        try {
            return mDataPresenceInfoDao.delete(data);
        } catch (SQLException ex) {
            throw new Error("Database delete failed", ex);
        }
    }

    private int deleteMe(OwnPresenceInfo data) {
        try {
            return mOwnPresenceInfoDao.delete(data);
        } catch (SQLException ex) {
            throw new Error("Database delete failed", ex);
        }
    }
}
