/*
 * Hands out one shared, lazily built HTTP configuration persister per subscriber identity, each
 * backed by its own private preferences file named from the identity. onStart must run before
 * getPersister, since it fills in the context, the path helper and the files directory.
 * getPersister and releasePersister keep a per-identity reference count. When the count drops to
 * zero the entry is removed, and the next request builds a fresh wrapper and persister.
 */
package com.sec.ims.android.sharedpreferences.httpconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.persistence.httpconfig.IPersister;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.io.File;
import java.util.Map;

/**
 * HTTP configuration persister factory
 * that provides instances of persisters.
 * <p>Common issues to take into consideration are:
 * <ul>
 * <li>subscriber identity based path</li>
 * <li>persister instance reference counting to cleanup unused obsolete persisters</li>
 * </ul>
 * </p>
 *
 */
@Singleton
public class HttpConfigurationPersisterFactory
        implements IPersisterFactory<IPersister> {

    /**
     * Base file name; the identity part is prepended per subscriber so each identity gets a
     * separate preferences file.
     */
    public static final String HTTP_CONFIGURATION_FILE_NAME = "http.joyn.preferences";

    /**
     * An entry exists only while its count is above zero: from the first getPersister until the
     * matching final release.
     */
    private final Map<SubscriberIdentity, HttpConfigurationPersisterWrappingCounter>
        mPersisters = Maps.newHashMap();

    private IIdentityBasedPath mIdentityBasedPath;
    private Context mContext;
    /**
     * Set in onStart; used only as the parent of the File built in getPersister.
     */
    private File mDataBasePath;

    @Override
    public Class<IPersister> getPersisterType() {
        return IPersister.class;
    }

    @Override
    public void onCreate(IInternalBinder internalBinder) {
        // not needed implementation
    }

    @Override
    public void onStart(IInjector injector) {
        // These three fields stay null until this runs, so calling getPersister before onStart
        // fails with a NullPointerException.
        mContext = injector.getInstance(Context.class);
        mIdentityBasedPath = injector.getInstance(IIdentityBasedPath.class);
        mDataBasePath = mContext.getFilesDir();
    }

    @Override
    public Lazy<IPersister> getPersister(SubscriberIdentity subscriberIdentity, IInjector injector) {

        if (!mPersisters.containsKey(subscriberIdentity)) {

            // Only configuration.getName(), the last path segment, reaches getSharedPreferences,
            // which keeps preference files in its own directory; the files directory affects
            // nothing else here.
            File configuration = new File(mDataBasePath, mIdentityBasedPath.prependIdentityPart(
                    HTTP_CONFIGURATION_FILE_NAME, subscriberIdentity));

            // MODE_PRIVATE restricts the file to the calling app; the new wrapper starts at count
            // 0 and is incremented below.
            mPersisters.put(subscriberIdentity, new HttpConfigurationPersisterWrappingCounter(
                    mContext.getSharedPreferences(configuration.getName(), Context.MODE_PRIVATE)));
        }
        // Every call, whether the entry is new or existing, increments the count and returns the
        // same Lazy instance; two calls for one identity leave the count at 2 and need two
        // releases.
        return mPersisters.get(subscriberIdentity).incrementAndGet();
    }

    @Override
    public void releasePersister(SubscriberIdentity subscriberIdentity) {

        // Requires an earlier getPersister for this identity, otherwise there is no entry to
        // decrement. With a count of 2, the first release leaves 1 and keeps the entry; the second
        // reaches 0 and removes it, discarding its Lazy.
        if (mPersisters.get(subscriberIdentity).decrement() == 0) {
           mPersisters.remove(subscriberIdentity);
        }
    }

    @Override
    public void onStop() {
        // not needed implementation
    }

    /**
     * Reference counter for persisters.
     */
    private class HttpConfigurationPersisterWrappingCounter {

        /**
         * Created once per wrapper, so every caller holding this identity shares it while the
         * entry lives.
         */
        private Lazy<IPersister> mPersister;
        private int mCounter = 0;

        /**
         * Constructs reference counter for persister.
         *
         * @param sharedPreferences shared preferences backing the persister
         */
        HttpConfigurationPersisterWrappingCounter(SharedPreferences sharedPreferences) {

            // Only the loader is created here; the HttpConfigurationPersister itself is built by
            // the loader's load method.
            mPersister = Lazy.createLoader(
                    new HttpConfigurationPersisterLoader(sharedPreferences));
        }

        /**
         * Increments counter and returns wrapped persister.
         * @return Lazy<IPersister> instance
         */
        Lazy<IPersister> incrementAndGet() {
            mCounter++;
            return mPersister;
        }

        /**
         * Decrements counter.
         * @return new counter value
         */
        int decrement() {
           // Pre-decrement returns the new value, which releasePersister compares with 0.
           return --mCounter;
        }
    }

    /**
     * Loader for {@link Lazy} only management, gives advantage of loading object
     * when it will be first available.
     */
    private static class HttpConfigurationPersisterLoader
            implements Lazy.ILoader<IPersister> {

        private final SharedPreferences mSharedPreferences;

        public HttpConfigurationPersisterLoader(SharedPreferences sharedPreferences) {
            // Checked here, so a null preferences object fails when the entry is created rather
            // than when load runs.
            mSharedPreferences = Preconditions.checkNotNull(sharedPreferences, "sharedPreferences");
        }

        @Override
        public IPersister load() {
            // Each load call creates a new persister over the same preferences object.
            return new HttpConfigurationPersister(mSharedPreferences);
        }
    }
}
