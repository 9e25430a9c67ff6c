/*
 * Opens an ORMLite SQLite database at the given path, creates the three RCS core tables and a
 * cascading-delete trigger when the file is first created, and hands out DAOs until it is closed.
 * The isAvailable flag starts true and is switched off once by close. After that,
 * getConnectionSource throws DatabaseClosedException and the DAO getters throw
 * PersisterUnavailableException.
 */
package com.sec.ims.android.ormlite.rcscore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.ormlite.rcscore.dao.IDialogDao;
import com.sec.ims.android.ormlite.rcscore.dao.IEUCDao;
import com.sec.ims.android.ormlite.rcscore.dao.IKeyValueDao;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class RcsCoreDatabaseHelper extends OrmLiteSqliteOpenHelper implements IRcsCoreDatabaseHelper {
    /**
     * Passed to the open helper as the schema version. onUpgrade is empty, so raising this number
     * runs no migration.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Set false exactly once by the first close call, and read by every accessor to refuse work
     * afterwards.
     */
    private final AtomicBoolean isAvailable = new AtomicBoolean(true);

    public RcsCoreDatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        String cmd;
        try {
            TableUtils.createTableIfNotExists(connectionSource, EUCData.class);
            TableUtils.createTableIfNotExists(connectionSource, DialogData.class);
            TableUtils.createTableIfNotExists(connectionSource, KeyValuePair.class);

            // Removing an EUC request also removes its dialog data
            cmd = String.format("create trigger if not exists delete_related_after_euc_request_removed " +
                                "after delete on %1$s for each row begin " +
                                "delete from %2$s where %3$s = old.%4$s; end",
                                getEUCDao().getTableName(),
                                getDialogDao().getTableName(),
                                "id", "id");
            // The trigger fires after each EUC row is deleted and removes every dialog row whose
            // id equals the deleted row's id. RcsCorePersister.deleteEUC relies on this to clean
            // up dialogs.
            sqLiteDatabase.execSQL(cmd);
        } catch (SQLException | PersistenceException e) {
            throw new Error("Constructing database failed", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {

    }

    /**
     * Synchronized with the DAO getters, so the flag check and the returned source are seen
     * together by one thread at a time.
     */
    @Override
    public synchronized ConnectionSource getConnectionSource() {
        if (!isAvailable.get()) {
            throw new DatabaseClosedException();
        }
        return super.getConnectionSource();
    }

    @Override
    public void close() {
        // getAndSet returns true only to the first caller. Repeated close calls therefore do not
        // close the underlying helper twice.
        if(isAvailable.getAndSet(false)) {
            // close() hasn't been called before
            super.close();
        }
    }

    /**
     * The DAO getters read the inherited connectionSource field directly rather than through
     * getConnectionSource, so the flag check at the top of each getter is their own guard after
     * close. An SQLException from DaoManager is wrapped in PersistenceException.
     */
    @Override
    public synchronized IEUCDao getEUCDao() throws PersistenceException {
        if (!isAvailable.get()) {
            throw new PersisterUnavailableException();
        }

        try {
            return DaoManager.createDao(this.connectionSource, EUCData.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch EUC request DAO", e);
        }
    }

    @Override
    public synchronized IDialogDao getDialogDao() throws PersistenceException {
        if (!isAvailable.get()) {
            throw new PersisterUnavailableException();
        }

        try {
            return DaoManager.createDao(this.connectionSource, DialogData.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch dialog data DAO", e);
        }
    }

    @Override
    public synchronized IKeyValueDao getKeyValueDao() throws PersistenceException {
        if (!isAvailable.get()) {
            throw new PersisterUnavailableException();
        }

        try {
            return DaoManager.createDao(this.connectionSource, KeyValuePair.class);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch key value DAO", e);
        }
    }
}
