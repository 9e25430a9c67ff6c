/*
 * SQLite open helper, one per injector, that owns the presence database described by an ORMLite
 * config resource and holding a presence info table and an own presence info table. The DAO
 * getters and getConnectionSource all check an availability flag first and throw
 * DatabaseClosedException once close has run, so the connection cannot be reached after shutdown.
 * Schema creation registers the custom field persisters before creating tables, and schema
 * failures are rethrown as Error.
 */
package com.sec.ims.android.ormlite.presence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.R;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.presence.dao.IDataPresenceInfoDao;
import com.sec.ims.android.ormlite.presence.dao.IOwnPresenceInfoDao;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.Log;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PresenceDatabaseHelper implementation
 */
@Singleton
public class PresenceDatabaseHelper extends OrmLiteSqliteOpenHelper implements IPresenceDatabaseHelper {

    /**
     * Schema version handed to the open helper; onUpgrade only does work for an old version below
     * 1.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Starts true and is flipped to false once by close; the getAndSet there keeps a second close
     * from closing the base helper again.
     */
    private final AtomicBoolean isAvailable = new AtomicBoolean(true);
    private final URIDataType mUriDataType;

    private static String TAG = PresenceDatabaseHelper.class.getSimpleName();

    @Inject
    public PresenceDatabaseHelper(Context ctx,
                                  @Named("PRESENCE database") String dbName,
                                  URIDataType uriDataType
    ) {
        // The raw config resource makes ORMLite read the table configs from that file; the null
        // cursor factory keeps the default.
        super(ctx, dbName, null, DATABASE_VERSION, R.raw.ormlite_presence_config);
        mUriDataType = Preconditions.checkNotNull(uriDataType);
    }

    @Override
    public synchronized IDataPresenceInfoDao getPresenceDao() throws SQLException {
        if (!isAvailable.get()) {
            throw new DatabaseClosedException();
        }
        // DaoManager caches DAOs per connection source and class, so repeated calls return the
        // same instance; the cast needs the configured DAO class to implement
        // IDataPresenceInfoDao.
        return (IDataPresenceInfoDao) DaoManager.createDao(connectionSource, DataPresenceInfo.class);
    }

    @Override
    public synchronized IOwnPresenceInfoDao getOwnDao() throws SQLException {
        if (!isAvailable.get()) {
            throw new DatabaseClosedException();
        }
        return (IOwnPresenceInfoDao) DaoManager.createDao(connectionSource, OwnPresenceInfo.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.d(TAG, "onCreate()");
        // Register the field type handlers
        DataPersisterManager.registerDataPersisters(EnumerationWithIdType.getSingleton(), mUriDataType);
        // Runs after the persisters are registered, so the enumeration-with-id and URI columns can
        // be mapped when the tables are created.
        try {
            TableUtils.createTableIfNotExists(connectionSource, DataPresenceInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, OwnPresenceInfo.class);
        } catch (SQLException ex) {
            throw new Error("Creation of database schemas failed", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade()");
        try {
            // Only an old version below 1 triggers work, and only the presence info table is
            // created here, not the own presence info table.
            if (oldVersion < 1) {
                TableUtils.createTable(connectionSource, DataPresenceInfo.class);
            }
        } catch (SQLException ex) {
            throw new Error("Database upgrade failed", ex);
        }
    }

    @Override
    public synchronized void close() {
        if (isAvailable.getAndSet(false)) {
            super.close();
        }
    }

    /**
     * @return returns the impl instance
     */
    @Override
    public PresenceDatabaseHelper getHelperInstance() {
        return this;
    }

    @Override
    public synchronized ConnectionSource getConnectionSource() {
        // Same closed check as the DAO getters, so code asking for the connection source after
        // close fails with DatabaseClosedException.
        if (!isAvailable.get()) {
            throw new DatabaseClosedException();
        }
        return super.getConnectionSource();
    }
}
