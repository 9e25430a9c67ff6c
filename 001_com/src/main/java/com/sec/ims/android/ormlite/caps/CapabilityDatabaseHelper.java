/*
 * Manages one SQLite capability database through OrmLite, with table settings read from a raw
 * resource config. On first creation it registers the enumeration and URI data persisters, then
 * creates the five capability tables. After that it hands out a DAO for each table. The
 * isAvailable flag is the state shared by every method: close() clears it once, and from then on
 * every DAO getter throws PersisterUnavailableException and getConnectionSource() throws
 * DatabaseClosedException.
 */
package com.sec.ims.android.ormlite.caps;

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
import com.sec.ims.android.ormlite.caps.dao.ICapabilityServiceDao;
import com.sec.ims.android.ormlite.caps.dao.IMediaCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IServiceMediaCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IUriCapabilityDao;
import com.sec.ims.android.ormlite.caps.dao.IUriCapabilityServiceDao;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

@Singleton
public class CapabilityDatabaseHelper extends OrmLiteSqliteOpenHelper implements ICapabilityDatabaseHelper {
    /**
     * Passed to the open helper; since onUpgrade does nothing, raising this number would upgrade
     * an existing database without changing its schema.
     */
    private final static int DATABASE_VERSION = 1;

    // Persister availability
    private final AtomicBoolean isAvailable = new AtomicBoolean(true);

    /**
     * Kept so onCreate can register this exact URI persister instance; the constructor rejects
     * null with NullPointerException.
     */
    private final URIDataType mUriDataType;

    @Inject
    public CapabilityDatabaseHelper(Context context,
            @Named("CAPS database") String databaseName,
            URIDataType uriDataType) {
        // The null argument leaves cursor creation to the default factory; the raw resource
        // supplies OrmLite's table configuration for the entity classes.
        super(context, databaseName, null, DATABASE_VERSION, R.raw.ormlite_capability_config);
        mUriDataType = Preconditions.checkNotNull(uriDataType);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Persisters are registered before any table is built from the entity classes, so those
        // classes' columns can resolve through the custom types.
        DataPersisterManager.registerDataPersisters(EnumerationWithIdType.getSingleton(), mUriDataType);
        // createTableIfNotExists skips tables that already exist, so running this again over a
        // partly built schema only adds what is missing.
        try {
            TableUtils.createTableIfNotExists(connectionSource, UriCapability.class);
            TableUtils.createTableIfNotExists(connectionSource, CapabilityService.class);
            TableUtils.createTableIfNotExists(connectionSource, UriCapabilityService.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceMediaCapability.class);
            TableUtils.createTableIfNotExists(connectionSource, MediaCapability.class);
        } catch (java.sql.SQLException e) {
            // Turning the SQLException into an Error stops the app here instead of continuing with
            // an incomplete schema.
            throw new Error("Could not create capability database tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // nothing to do yet
    }

    /**
     * Every DAO getter follows the same pattern: check the flag, then let DaoManager create the
     * DAO for the entity class, or return the one it has already cached for this connection
     * source.
     */
    @Override
    public IUriCapabilityDao getUriCapabilityDao() throws SQLException, PersistenceException {
        if (!isAvailable.get()) throw new PersisterUnavailableException();
        return DaoManager.<IUriCapabilityDao, UriCapability> createDao(connectionSource, UriCapability.class);
    }

    @Override
    public ICapabilityServiceDao getCapabilityServiceDao() throws SQLException, PersistenceException {
        if (!isAvailable.get()) throw new PersisterUnavailableException();
        return DaoManager.<ICapabilityServiceDao, CapabilityService> createDao(connectionSource, CapabilityService.class);
    }

    @Override
    public IUriCapabilityServiceDao getUriCapabilityServiceDao() throws SQLException, PersistenceException {
        if (!isAvailable.get()) throw new PersisterUnavailableException();
        return DaoManager.<IUriCapabilityServiceDao, UriCapabilityService> createDao(connectionSource, UriCapabilityService.class);
    }

    @Override
    public IServiceMediaCapabilityDao getServiceMediaCapabilityDao() throws SQLException, PersistenceException {
        if (!isAvailable.get()) throw new PersisterUnavailableException();
        return DaoManager.<IServiceMediaCapabilityDao, ServiceMediaCapability> createDao(connectionSource, ServiceMediaCapability.class);
    }

    @Override
    public IMediaCapabilityDao getMediaCapabilityDao() throws SQLException, PersistenceException {
        if (!isAvailable.get()) throw new PersisterUnavailableException();
        return DaoManager.<IMediaCapabilityDao, MediaCapability> createDao(connectionSource, MediaCapability.class);
    }

    /**
     * Synchronized so that the closed check and the handing out of the parent's connection source
     * run under one lock.
     */
    @Override
    public synchronized ConnectionSource getConnectionSource() {
        // Once closed, the helper hands out no connection source any more
        if (!isAvailable.get()) throw new DatabaseClosedException();
        return super.getConnectionSource();
    }

    @Override
    public void close() {
        // getAndSet makes close idempotent: only the call that flips the flag from true to false
        // closes the parent, and later calls do nothing.
        if (isAvailable.getAndSet(false))
            super.close();
    }
}
