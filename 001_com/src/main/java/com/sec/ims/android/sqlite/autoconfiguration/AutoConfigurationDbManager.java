/*
 * Owns one SQLite database connection for a given name, opened and closed explicitly, and hands it
 * to callers who must register a corruption handler with each getDb call. All registered handlers
 * are reached through one composite handler passed to the open helper, so a corruption report fans
 * out to every current caller.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.common.collect.Lists;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;

import java.util.List;

public class AutoConfigurationDbManager implements IAutoConfigurationDbManager {

    private final Context mContext;
    private final String mDbName;
    /**
     * May hold the same handler more than once if getDb is called repeatedly with it;
     * removeErrorHandler removes one occurrence per call.
     */
    private final List<DatabaseErrorHandler> mErrorHandlers = Lists.newLinkedList();
    private final DatabaseErrorHandler mErrorHandlerComposite;

    private SQLiteDatabase mDb = null;

    public AutoConfigurationDbManager(Context context, String dbName) {
        mContext = checkNotNull(context);
        mDbName = checkNotNull(dbName);
        // The composite reads mErrorHandlers at corruption time, so handlers added after open are
        // still notified, in registration order.
        mErrorHandlerComposite = new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                for (DatabaseErrorHandler handler : mErrorHandlers) {
                    handler.onCorruption(dbObj);
                }
            }
        };
    }

    @Override
    public SQLiteDatabase getDb(DatabaseErrorHandler errorHandler)
            throws PersistenceException {
        // open must run first; before it, or after close, no handler is registered and
        // PersisterUnavailableException is thrown.
        if (mDb == null) {
            throw new PersisterUnavailableException("Database is not opened");
        }
        mErrorHandlers.add(checkNotNull(errorHandler, "errorHandler"));
        return mDb;
    }

    @Override
    public void removeErrorHandler(DatabaseErrorHandler errorHandler) throws NullPointerException, IllegalArgumentException {
        boolean success = mErrorHandlers.remove(checkNotNull(errorHandler, "errorHandler"));
        checkArgument(success, "passed handler is not registered");
    }

    @Override
    public boolean isOpen() {
        return mDb != null;
    }

    @Override
    public void open() throws IllegalStateException, SQLiteException {
        checkState(mDb == null, "Database already opened");
        // Only the writable database returned by the helper is kept, and that reference is what
        // isOpen and close rely on.
        mDb = new AutoConfigurationDbOpenHelper(mContext, mDbName, mErrorHandlerComposite).getWritableDatabase();
    }

    @Override
    public void close() throws IllegalStateException, SQLiteException {
        checkState(mDb != null, "Cannot close database that has not been opened");
        mDb.close();
        mDb = null;
    }
}
