package com.sec.ims.android.database.upgrade;

/**
 * Interface for database upgrade controller.
 */
public interface IDatabaseUpgradeController {
    /**
     * Starts the process of check for if new database was created,
     * if not performs conditions check, creates new database and
     * performs upgrade logic. 
     * @throws IllegalStateException
     */
    public void startIfNeeded() throws IllegalStateException;
}
