package com.sec.ims.android.ormlite;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * An interface that describes the helper class which manages common access to a database.
 */
public interface IDatabaseHelper {

    /**
     * Releases all resources hold by the helper.
     */
    void close();

    /**
     * Here is where we get the connection source to the database helper.
     */
    ConnectionSource getConnectionSource();

    /**
     * On create database.
     *
     * @param database The database.
     * @param connectionSource The connection source for that database.
     */
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    /**
     * On upgrade.
     *
     * @param database The database.
     * @param connectionSource The connection source for that database.
     * @param oldVersion The old version.
     * @param newVersion The new version.
     */
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion);
}
