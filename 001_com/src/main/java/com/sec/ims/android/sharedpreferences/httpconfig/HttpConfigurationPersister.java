/*
 * Stores four HTTP configuration values (expiry timestamp, version string, last request time and
 * failure request count) in the SharedPreferences given at construction, one key per value. Each
 * write opens its own editor and commits synchronously, turning a failed commit into a
 * PersistenceException, so two separate writes are never applied together. Each read treats an
 * absent key as an error and throws instead of returning a default, so a value must be written
 * before it can be read.
 */
package com.sec.ims.android.sharedpreferences.httpconfig;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.persistence.httpconfig.IPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;

/**
 * The Android Shared Preferences based implementation
 * to persists values of HTTP configuration.
 *
 */
public class HttpConfigurationPersister implements IPersister {

    /**
     * Keys under which the values are stored; renaming one leaves values already written under the
     * old name unreachable.
     */
    public static final String TIMESTAMP_EXPIRATION = "expiration";
    public static final String REQUEST_TIME = "request_time";
    public static final String REQUEST_COUNT = "request_count";
    public static final String CONF_VERSION = "version";

    private final SharedPreferences mSharedPreferences;

    /**
     * <p>Constructs a new persister for HTTP configurations
     * based on Android Shared Preferences mechanism.</p>
     *
     * @param sharedPreferences shared preferences provider, must not be <tt>null</tt>
     */
    public HttpConfigurationPersister(SharedPreferences sharedPreferences) {
        // Fails fast with a NullPointerException naming "sharedPreferences", so no later method
        // has to check the field.
        mSharedPreferences = Preconditions.checkNotNull(sharedPreferences, "sharedPreferences");
    }

    @Override
    public void writeConfigurationExpiryTimestamp(long timestamp)
            throws NullPointerException, PersistenceException {

        Preconditions.checkNotNull(timestamp);

        // commit writes synchronously and reports success as a boolean; checking it lets a failed
        // disk write surface as a PersistenceException instead of being lost.
        SharedPreferences.Editor prefsPrivateEditor = mSharedPreferences.edit();
        prefsPrivateEditor.putLong(TIMESTAMP_EXPIRATION, timestamp);
        if (!prefsPrivateEditor.commit()) {
            throw new PersistenceException("Problem with writing to persistent storage.");
        }
    }

    @Override
    public long readConfigurationExpiryTimestamp()
            throws PersistenceException {

        // Long.MIN_VALUE is the missing-key marker, so a stored Long.MIN_VALUE is also reported as
        // missing; an empty file throws here rather than returning 0.
        long value = mSharedPreferences.getLong(TIMESTAMP_EXPIRATION, Long.MIN_VALUE);
        if (value == Long.MIN_VALUE) { //NOPMD
            throw new PersistenceException("Error while reading from persistent storage.");
        }
        return value;
    }

    @Override
    public void writeConfigurationVersion(String version)
            throws NullPointerException, PersistenceException {

        // A null version is rejected before any editor is opened, so nothing is committed.
        Preconditions.checkNotNull(version);

        SharedPreferences.Editor prefsPrivateEditor = mSharedPreferences.edit();
        prefsPrivateEditor.putString(CONF_VERSION, version);
        if (!prefsPrivateEditor.commit()) {
            throw new PersistenceException("Problem with writing to persistent storage.");
        }

    }

    @Override
    public String readConfigurationVersion()
            throws PersistenceException {

        // null is the missing-key marker; unlike the long reads, any stored string is returned as
        // is.
        String answer = mSharedPreferences.getString(CONF_VERSION, null);
        if (answer == null) {
            throw new PersistenceException("Error while reading from persistent storage.");
        }
        return answer;
    }

    @Override
    public long readLastRequestTime()
            throws PersistenceException {

        // Same Long.MIN_VALUE marker as the expiry read: until a request time has been written,
        // this throws.
        long value = mSharedPreferences.getLong(REQUEST_TIME, Long.MIN_VALUE);
        if (value == Long.MIN_VALUE) { //NOPMD
            throw new PersistenceException("Error while reading from persistent storage.");
        }
        return value;
    }

    @Override
    public long readFailureRequestCount()
            throws PersistenceException {

        // A count of zero must be written explicitly; until then this throws rather than returning
        // 0.
        long value = mSharedPreferences.getLong(REQUEST_COUNT, Long.MIN_VALUE);
        if (value == Long.MIN_VALUE) { //NOPMD
            throw new PersistenceException("Error while reading from persistent storage.");
        }
        return value;
    }

    @Override
    public void writeLastRequestTime(long lastTime)
            throws PersistenceException {

        Preconditions.checkNotNull(lastTime);

        // Only REQUEST_TIME is written; updating the failure count as well takes a second,
        // separate commit.
        SharedPreferences.Editor prefsPrivateEditor = mSharedPreferences.edit();
        prefsPrivateEditor.putLong(REQUEST_TIME, lastTime);
        if (!prefsPrivateEditor.commit()) {
            throw new PersistenceException("Problem with writing to persistent storage.");
        }
    }

    @Override
    public void writeFailureRequestCount(long requestCount)
            throws NullPointerException, PersistenceException {

        Preconditions.checkNotNull(requestCount);

        // The value is stored as given with no range check; writing 3 and then reading returns 3.
        SharedPreferences.Editor prefsPrivateEditor = mSharedPreferences.edit();
        prefsPrivateEditor.putLong(REQUEST_COUNT, requestCount);
        if (!prefsPrivateEditor.commit()) {
            throw new PersistenceException("Problem with writing to persistent storage.");
        }
    }
}
