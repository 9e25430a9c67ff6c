/*
 * Hands out lazily opened auto-configuration persisters, one SQLite database per subscriber
 * identity, and reference-counts them so the database closes when its last user releases it.
 * onStart must run before getPersister, because it supplies the Context and the path helper used
 * to name each database file. The first getPersister for an identity creates a wrapper holding a
 * DB manager and a lazy loader; the database is opened only when the lazy value is first loaded.
 * releasePersister decrements the count and, at zero, closes the database and drops the wrapper.
 */
package com.sec.ims.android.sqlite.autoconfiguration;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.persistence.IAutoConfigurationPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

@Singleton
public class AutoConfigurationPersisterFactory implements IPersisterFactory<IAutoConfigurationPersister> {

    private static final String TAG = AutoConfigurationPersisterFactory.class.getSimpleName();

    private static final String DATABASE_NAME = "autoconf.db";

    private Context mContext;
    private IIdentityBasedPath mIdentityBasedPath;

    /**
     * Keyed by identity, so each identity keeps its own counter and manager; an entry lives from
     * its first getPersister until its count returns to zero.
     */
    private final Map<SubscriberIdentity, AutoConfPersisterWrapper> mPersisters = Maps.newHashMap();

    private class AutoConfPersisterWrapper {

        private final IAutoConfigurationDbManager mManager;
        private final Lazy<IAutoConfigurationPersister> mPersister;
        private long mCounter;

        AutoConfPersisterWrapper(IAutoConfigurationDbManager manager) {
            mManager = Preconditions.checkNotNull(manager);
            mPersister = Lazy.createLoader(new LazyAutoConfPersisterLoader(manager));
            mCounter = 0;
        }

        Lazy<IAutoConfigurationPersister> use() {
            mCounter++;
            return mPersister;
        }

        /**
         * For example, after two getPersister calls the count is 2; the first release leaves 1 and
         * returns false, the second reaches 0, closes the database if it was ever opened, and
         * returns true.
         */
        boolean release() {
            mCounter--;
            if (mCounter == 0 && mManager.isOpen()) {
                mManager.close();
            }
            return mCounter == 0;
        }

    }

    @Override
    public Class<IAutoConfigurationPersister> getPersisterType() {
        return IAutoConfigurationPersister.class;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        // N/A
    }

    @Override
    public void onStart(IInjector injector) {
        mContext = injector.getInstance(Context.class);
        mIdentityBasedPath = injector.getInstance(IIdentityBasedPath.class);
    }

    @Override
    public Lazy<IAutoConfigurationPersister> getPersister(SubscriberIdentity identity, IInjector injector) {
        if (!mPersisters.containsKey(identity)) {
            // Each identity's file name is built from DATABASE_NAME by prependIdentityPart.
            String dbPath = mIdentityBasedPath.prependIdentityPart(DATABASE_NAME, identity);
            IAutoConfigurationDbManager manager = new AutoConfigurationDbManager(mContext, dbPath);
            mPersisters.put(identity, new AutoConfPersisterWrapper(manager));
        }
        return mPersisters.get(identity).use();
    }

    @Override
    public void releasePersister(SubscriberIdentity identity) {
        // identity must have an entry from an earlier getPersister; once the entry is removed, a
        // later getPersister builds a new wrapper and opens the database afresh.
        if (mPersisters.get(identity).release()) {
            mPersisters.remove(identity);
        }
    }

    @Override
    public void onStop() {

    }

    private class LazyAutoConfPersisterLoader implements Lazy.ILoader<IAutoConfigurationPersister> {

        private final IAutoConfigurationDbManager mManager;

        public LazyAutoConfPersisterLoader(IAutoConfigurationDbManager manager) {
            mManager = Preconditions.checkNotNull(manager);
        }

        @Override
        public IAutoConfigurationPersister load() {
            IAutoConfigurationPersister persister;
            try {
                mManager.open();
                persister = new AutoConfigurationSQLitePersister(mManager);
            } catch (SQLiteException e) {
                Log.w(TAG, "Database cannot be opened for writing");
                persister = new ThrowingAutoConfigurationPersister();
            }
            return persister;
        }

    }

    private static class ThrowingAutoConfigurationPersister implements IAutoConfigurationPersister {
        @Override
        public void write(IMoNode root) throws PersistenceException {
            throw new PersistenceException();
        }

        @Override
        public IMoNode read() throws PersistenceException {
            throw new PersistenceException();
        }

        @Override
        public void clearStorage() throws PersistenceException {
            throw new PersistenceException();
        }
    }

}
