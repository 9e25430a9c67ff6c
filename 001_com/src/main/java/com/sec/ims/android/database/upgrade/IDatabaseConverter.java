/*
 * Contract for copying data from an old database into a new one, which may throw
 * DatabaseUpgradeException.
 */
package com.sec.ims.android.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

public interface IDatabaseConverter {

    void convert(SQLiteDatabase oldDatabase, SQLiteDatabase database) throws IDatabaseUpgrade.DatabaseUpgradeException;

}
