/*
 * Hands out one RCS core persistence object per SubscriberIdentity and shares it among callers by
 * reference counting. getPersister finds or creates a PersisterHolder for the identity, counts the
 * caller, and returns a Lazy whose loader builds the RcsCorePersister on first load.
 * releasePersister uncounts the caller, and once no callers remain it drops the holder and closes
 * its database helper. onStart must run before getPersister, because it supplies the generator
 * that names each identity's database file; onStop clears that generator. A loader that runs after
 * its holder was removed gets an UnavailableRcsCorePersister.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Singleton;
import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

@Singleton
public class RcsCorePersisterFactory implements IPersisterFactory<IRcsCorePersistence> {
    private static final String TAG = RcsCorePersisterFactory.class.getSimpleName();

    private static final String BASE_NAME = "rcscore.db";

    private IIdentityBasedPath mFileNameGenerator;

    /**
     * Holds one holder per identity. An entry is added on the first getPersister call for that
     * identity and removed when its reference count reaches zero.
     */
    private Map<SubscriberIdentity, PersisterHolder> mPersisterMapping = Maps.newHashMap();

    private static class PersisterHolder {
        private IRcsCoreDatabaseHelper mDBHelper;
        private IRcsCorePersistence mPersister;
        /**
         * Counts getPersister calls minus releasePersister calls for this identity, starting at
         * zero.
         */
        private int mReferenceCount;

        public PersisterHolder(IRcsCoreDatabaseHelper dbHelper) {
            mDBHelper = dbHelper;
            mPersister = null;
            mReferenceCount = 0;
        }

        public synchronized IRcsCorePersistence get() {
            return mPersister;
        }

        /**
         * The loader calls this only after get() returned null; a second call would fail
         * checkState with an IllegalStateException.
         */
        public synchronized IRcsCorePersistence create() {
            Preconditions.checkState(mPersister == null);
            mPersister = new RcsCorePersister(mDBHelper);
            return mPersister;
        }

        /**
         * The factory calls this only after it has removed the holder from the map, so no later
         * load can reach the closed helper.
         */
        public void release() {
            mDBHelper.close();
        }

        public synchronized void addReference() {
            mReferenceCount++;
        }

        /**
         * Throws as a signal, not an error. With two getPersister calls the count is 2, the first
         * release leaves 1 and returns normally, and the second reaches 0 and throws so the caller
         * tears the holder down.
         */
        public synchronized void removeReference() throws NoMoreReferencesException {
            mReferenceCount--;
            if (mReferenceCount <= 0) {
                throw new NoMoreReferencesException();
            }
        }

        private static class NoMoreReferencesException extends Exception {

            private static final long serialVersionUID = 3205273150370052317L;

        }
    }

    @Override
    public Class<IRcsCorePersistence> getPersisterType() {
        return IRcsCorePersistence.class;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(IInjector injector) {
        mFileNameGenerator = injector.getInstance(IIdentityBasedPath.class);
    }

    @Override
    public Lazy<IRcsCorePersistence> getPersister(final SubscriberIdentity identity, IInjector injector) {
        PersisterHolder holder = mPersisterMapping.get(identity);
        if (holder == null) {
            // Each identity gets its own database file, whose name is BASE_NAME with an identity
            // part prepended; mFileNameGenerator is null unless onStart has run.
            IRcsCoreDatabaseHelper rcsCoreDatabaseHelper =
                    new RcsCoreDatabaseHelper(FrameworkApplication.getAppContext(), mFileNameGenerator.prependIdentityPart(BASE_NAME, identity));
            holder = new PersisterHolder(rcsCoreDatabaseHelper);
            mPersisterMapping.put(identity, holder);
        }

        // Counted on every call, even when the holder already existed, so each getPersister needs
        // a matching releasePersister.
        holder.addReference();

        return Lazy.<IRcsCorePersistence> createLoader(new Lazy.ILoader<IRcsCorePersistence>() {
            @Override
            public synchronized IRcsCorePersistence load() {
                // Looks the holder up again at load time instead of capturing it, so a Lazy first
                // used after its identity was released sees the removal.
                PersisterHolder holder = mPersisterMapping.get(identity);
                if (holder == null) {
                    Log.e(TAG, "Persister instance closed before Lazy was used");
                    return new UnavailableRcsCorePersister();
                }

                synchronized (holder) {
                    IRcsCorePersistence persister = holder.get();
                    // The persister is built on the first load for the holder; later loads, from any
                    // Lazy of the same identity, return that same instance.
                    if (persister == null) {
                        Log.d(TAG, "New Rcs Core persister instantiated for identity: " + identity);
                        persister = holder.create();
                    }
                    return persister;
                }
            }
        });
    }

    @Override
    public void releasePersister(SubscriberIdentity identity) {
        // An identity that was never requested, or is already fully released, is ignored.
        PersisterHolder persisterHolder = mPersisterMapping.get(identity);

        if (persisterHolder != null) {
            try {
                persisterHolder.removeReference();
            } catch (PersisterHolder.NoMoreReferencesException e) {
                Log.d(TAG, "Rcs Core persister released for identity: " + identity);
                // Removed before closing, so later loads take the unavailable path instead of
                // reaching a closed helper.
                mPersisterMapping.remove(identity);
                persisterHolder.release();
            }
        }
    }

    @Override
    public void onStop() {
        mFileNameGenerator = null;
    }
}
