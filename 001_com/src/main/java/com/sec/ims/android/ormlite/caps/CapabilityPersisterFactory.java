/*
 * Hands out one capability persister per subscriber identity and counts how many users hold it.
 * onStart must run before getPersister, because it fills in the context, the identity path builder
 * and the URI data type that every new helper needs. getPersister builds a database name by
 * prepending the identity part to the base name. It then creates a helper for that name and a
 * private preferences file named after it, and stores both in a wrapper that loads the persister
 * lazily. releasePersister decrements the count; at zero the wrapper closes the helper and the
 * entry is removed, so the next getPersister for that identity starts over with a new helper.
 */
package com.sec.ims.android.ormlite.caps;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.reflect.Reflection;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class CapabilityPersisterFactory implements IPersisterFactory<ICapabilityPersistence> {

    private static final String TAG = CapabilityPersisterFactory.class.getSimpleName();

    private static final String DATABASE_NAME = "caps.db";

    /**
     * Prefix of the preferences file name; the full database name is appended, so each identity
     * gets its own preferences file.
     */
    private static final String VERSION_DATABASE_NAME = "caps-config-version-";

    private Context mContext;

    private IIdentityBasedPath mIdentityBasedPath;

    private URIDataType mUriDataType;

    /**
     * One wrapper per identity; an entry lives from the first getPersister call until the release
     * that brings its count to zero.
     */
    private final Map<SubscriberIdentity, CapabilityPersisterWrapper> mPersisters = Maps.newHashMap();

    @Override
    public Class<ICapabilityPersistence> getPersisterType() {
        return ICapabilityPersistence.class;
    }

    @Override
    public void onCreate(final IInternalBinder binder) {
    }

    @Override
    public void onStart(final IInjector injector) {

        mContext = injector.getInstance(Context.class);
        mIdentityBasedPath = injector.getInstance(IIdentityBasedPath.class);
        mUriDataType = injector.getInstance(URIDataType.class);
    }

    @Override
    public Lazy<ICapabilityPersistence> getPersister(final SubscriberIdentity identity,
            final IInjector injector) {

        // Example: the first call for an identity creates the wrapper with count 0 and use()
        // raises it to 1; a second call reuses the same wrapper and Lazy and raises it to 2.
        if (!mPersisters.containsKey(identity)) {
            String name = mIdentityBasedPath.prependIdentityPart(DATABASE_NAME, identity);
            ICapabilityDatabaseHelper helper = new CapabilityDatabaseHelper(mContext, name, mUriDataType);
            // The preferences are opened through the context from the injector passed in here, not
            // through the stored mContext.
            SharedPreferences capsConfigPrefs = injector.getInstance(Context.class)
                    .getSharedPreferences(VERSION_DATABASE_NAME + name, Context.MODE_PRIVATE);
            mPersisters.put(identity, new CapabilityPersisterWrapper(helper, capsConfigPrefs));
        }
        return mPersisters.get(identity).use();
    }

    @Override
    public void releasePersister(final SubscriberIdentity identity) {

        // The identity must still have an entry from getPersister; the map entry is dropped only
        // when release() reports that the helper was closed.
        final CapabilityPersisterWrapper wrapper = mPersisters.get(identity);
        if (wrapper.release()) {
            mPersisters.remove(identity);
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Fallback when the real persister cannot be built: every call on the returned proxy throws
     * PersisterUnavailableException, so callers fail on use instead of getting null.
     */
    private ICapabilityPersistence getThrowingCapabilityPersister() {

        return Reflection.newProxy(ICapabilityPersistence.class, new InvocationHandler() {

            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                throw new PersisterUnavailableException();
            }});
    }

    /**
     * Counts the users of a persister. use() hands out the persister, release() gives it back;
     * the database helper is closed when the last user releases it.
     */
    private class CapabilityPersisterWrapper {
        /**
         * Closed by release() when the last user gives the persister back.
         */
        private ICapabilityDatabaseHelper mHelper;
        /**
         * Built once per wrapper and returned to every user, so all holders share the same loaded
         * persister.
         */
        private Lazy<ICapabilityPersistence> mPersister;

        /**
         * whenever a call is issued thanks to {@link CapabilityPersisterWrapper#use()} the
         * counter is incremented, when a call is finished thanks to
         * {@link CapabilityPersisterWrapper#release() } the counter is decremented. If release()
         * is the call that sets the counter back to 0 then the database is closed.
         */
        private long mCounter;

        /**
         * Ctor hides Persister by Lazy
         */
        CapabilityPersisterWrapper(final ICapabilityDatabaseHelper helper, final SharedPreferences capsConfigPrefs) {
            mHelper = Preconditions.checkNotNull(helper);
            mPersister = Lazy.createLoader(new LazyCapabilityPersisterLoader(mHelper, capsConfigPrefs));
            mCounter = 0;
        }

        /**
         * Use to return Persister
         */
        Lazy<ICapabilityPersistence> use() {
            // Count of outstanding getPersister calls for this identity.
            ++mCounter;
            return mPersister;
        }

        /**
         * Use to close database if there are no more references to Persister
         */
        boolean release() {
            // Example: with a count of 2, the first release leaves 1 and returns false; the second
            // reaches 0, closes the helper and returns true.
            --mCounter;
            if (0 == mCounter) {
                // Holds the persister object's monitor while closing, so the close waits for any
                // block that is synchronized on that same persister.
                synchronized (mPersister.get()) {
                    Log.d(TAG, "Closing DB helper");
                    mHelper.close();
                }
            }
            return 0 == mCounter; // return true if closed
        }
    }

    /**
     * Creates persister and initializes with database helper on load
     */
    private class LazyCapabilityPersisterLoader implements Lazy.ILoader<ICapabilityPersistence> {

        private final ICapabilityDatabaseHelper mHelper;
        private final SharedPreferences mCapsConfigPrefs;

        public LazyCapabilityPersisterLoader(ICapabilityDatabaseHelper helper, SharedPreferences capsConfigPrefs) {
            this.mHelper = Preconditions.checkNotNull(helper);
            this.mCapsConfigPrefs = Preconditions.checkNotNull(capsConfigPrefs);
        }

        @Override
        public ICapabilityPersistence load() {
            ICapabilityPersistence ret;
            try {
                // Errors while constructing the persister are caught below, so a database that
                // cannot be opened gives the throwing proxy and not an exception from load().
                ret = new CapabilityPersister(mHelper, mCapsConfigPrefs);
            } catch (PersistenceException | SQLiteException e) {
                Log.w(TAG, "Database cannot be opened");
                ret = getThrowingCapabilityPersister();
            }

            return ret;
        }
    }

}
