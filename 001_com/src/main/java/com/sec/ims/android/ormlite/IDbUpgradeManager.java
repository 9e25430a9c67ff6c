/*
 * Upgrades the database from an old to a new schema version; the annotation restricts calls to the
 * resource thread, and failures surface as IllegalArgumentException or PersistenceException.
 */
package com.sec.ims.android.ormlite;

import android.database.sqlite.SQLiteDatabase;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Allows to upgrade the storage provider to the latest version supported
 * by the client module.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbUpgradeManager {
    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
            throws IllegalArgumentException, PersistenceException;
}
