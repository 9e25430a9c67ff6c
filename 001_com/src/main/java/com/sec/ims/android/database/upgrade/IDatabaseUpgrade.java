package com.sec.ims.android.database.upgrade;

/**
 * Interface that defines database upgrade logic.
 * 
 */
public interface IDatabaseUpgrade {
    /**
     * Thrown when upgrade fails.
     */
    public class DatabaseUpgradeException extends Exception {
        private static final long serialVersionUID = -7571302298285782062L;

        public DatabaseUpgradeException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Should perform upgrade operations of old database data to new database.
     */
    public void performUpgrade() throws DatabaseUpgradeException;
}
