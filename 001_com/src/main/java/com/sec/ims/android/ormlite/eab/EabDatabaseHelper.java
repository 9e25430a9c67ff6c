/*
 * Opens the EAB SQLite database through ormlite, creates the URI, contact and phone-number tables
 * when the database is first created, and hands out DAOs for those entities. A closed flag,
 * guarded by the helper's monitor, is set once close succeeds. After that, the DAO getters throw
 * SQLException and getConnectionSource throws DatabaseClosedException. The URI persister passed to
 * the constructor is registered with ormlite in onCreate, before any table is built.
 */
package com.sec.ims.android.ormlite.eab;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.eab.dao.IContactDao;
import com.sec.ims.android.ormlite.eab.dao.IPhoneNumberDao;
import com.sec.ims.android.ormlite.eab.dao.IUriDao;
import com.sec.ims.android.ormlite.eab.entity.ContactEntity;
import com.sec.ims.android.ormlite.eab.entity.PhoneNumberEntity;
import com.sec.ims.android.ormlite.eab.entity.UriEntity;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;

import java.sql.SQLException;

public class EabDatabaseHelper extends OrmLiteSqliteOpenHelper implements IEabDatabaseHelper
{
    /** The database version */
    private static final int DATABASE_VERSION = 1;

    private final URIDataType mUriDataType;

    private boolean mClosed = false;

    public EabDatabaseHelper(Context ctx, String databaseName, final URIDataType uriDataType)
    {
        // The null cursor factory selects default cursors. The version passed here decides when
        // SQLiteOpenHelper calls onUpgrade.
        super(ctx, databaseName, null, DATABASE_VERSION);
        mUriDataType = Preconditions.checkNotNull(uriDataType);
    }

    @Override
    public synchronized void close()
    {
        // A second close fails with IllegalArgumentException, and the flag is set only after
        // super.close() returns.
        Preconditions.checkArgument(!mClosed, "Already closed!");
        super.close();
        mClosed = true;
    }

    @Override
    public synchronized ConnectionSource getConnectionSource() {
        if (mClosed) {
            throw new DatabaseClosedException();
        }
        return super.getConnectionSource();
    }

    @Override
    public synchronized IContactDao getContactDao() throws SQLException
    {
        if (mClosed)
            throw new SQLException("Helper already closed!");
        // This uses the connectionSource field rather than getConnectionSource(), so the explicit
        // closed check above is what guards it. The cast succeeds only if the DAO that ormlite
        // builds for ContactEntity implements IContactDao.
        return (IContactDao) DaoManager.createDao(connectionSource, ContactEntity.class);
    }

    @Override
    public synchronized IPhoneNumberDao getPhoneNumberDao() throws SQLException
    {
        if (mClosed)
            throw new SQLException("Helper already closed!");
        return (IPhoneNumberDao) DaoManager.createDao(connectionSource, PhoneNumberEntity.class);
    }

    @Override
    public synchronized IUriDao getUriDao() throws SQLException
    {
        if (mClosed)
            throw new SQLException("Helper already closed!");
        return (IUriDao) DaoManager.createDao(connectionSource, UriEntity.class);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // The persister must be registered before the tables are created so that ormlite can map
        // URI-typed fields.
        DataPersisterManager.registerDataPersisters(mUriDataType);
        try
        {
            // IfNotExists leaves any table that already exists untouched.
            TableUtils.createTableIfNotExists(connectionSource, UriEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, ContactEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, PhoneNumberEntity.class);
        }
        catch (SQLException e)
        {
            // onCreate cannot throw a checked exception, so a schema failure is wrapped in an
            // Error.
            throw new Error("Creation of database schemas failed", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // No previous DB version, so we can't upgrade
    }
}
