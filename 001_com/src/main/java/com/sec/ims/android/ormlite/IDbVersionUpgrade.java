package com.sec.ims.android.ormlite;

import android.database.sqlite.SQLiteDatabase;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.sql.SQLException;

/**
 * Defines the upgrade to a distinct version of the database and
 * provides means to execute the version upgrade.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbVersionUpgrade {

    /**
     * Gets the version to which this upgrade is related.
     */
    public int getVersion();

    /**
     * Executes the version upgrade.
     */
    public void upgrade(SQLiteDatabase database) throws SQLException;
}
