/*
 * Adds a lifecycle to database access: open creates tables if needed and rejects a second open,
 * isOpen reports the state, and close shuts the database down.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import android.database.sqlite.SQLiteException;

public interface IAutoConfigurationDbManager extends IAutoConfigurationDbAccessHelper {
    /**
     * Opens database. Creates tables if needed
     *
     * @throws IllegalStateException The database has already been opened
     */
    void open() throws IllegalStateException, SQLiteException;

    /**
     * Checks if database is open
     *
     * @return True if database is open
     */
    boolean isOpen();

    /**
     * Close database.
     */
    void close() throws IllegalStateException, SQLiteException;
}
