/*
 * Checks only that a database handle is non-null; it does not look at whether the handle is open.
 */
package com.sec.ims.android.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.sec.ims.common.internal.utils.IValidator;

/**
 * Validate read database. 
 */
public class ReadDatabaseValidator implements IValidator<SQLiteDatabase> {
    @Override
    public boolean isValid(SQLiteDatabase object) {
        return object != null;
    }
}
