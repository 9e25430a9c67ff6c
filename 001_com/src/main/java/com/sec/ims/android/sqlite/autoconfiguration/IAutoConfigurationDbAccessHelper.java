/*
 * Gives access to the SQLite database and lets each caller register a corruption handler for the
 * duration of its work. Every getDb call installs a handler, and the caller later hands that same
 * handler to removeErrorHandler, as the persister does in its finally blocks.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.sec.ims.common.internal.modules.common.PersistenceException;

public interface IAutoConfigurationDbAccessHelper {

    /**
     * Gets SQLite database
     *
     * @param errorHandler Database error handler to install
     * @return SQLite database
     * @throws NullPointerException If <code>errorHandler</code> is <code>null</code>
     */
    SQLiteDatabase getDb(DatabaseErrorHandler errorHandler) throws NullPointerException, PersistenceException;

    /**
     * Removes database error handler
     *
     * @param errorHandler Database error handler to remove
     * @throws IllegalArgumentException If error handler not installed or it have already been removed
     */
    void removeErrorHandler(DatabaseErrorHandler errorHandler) throws NullPointerException, IllegalArgumentException;
}
