/*
 * Hands out one database-backed IM and FT persister per subscriber identity and counts how many
 * callers hold it. getPersister creates the identity's database helper on first request, counts
 * every call, and returns a lazy loader that builds the persister on first load and stores it in
 * the shared holder. releasePersister lowers the count, and at zero it closes the helper and drops
 * the entry; loaders used after that return a proxy whose every call throws
 * PersisterUnavailableException. onStart must run before getPersister creates an entry, since it
 * supplies the filename generator and URI data type.
 */
package com.sec.ims.android.ormlite.common;

import com.google.common.reflect.Reflection;
import com.google.inject.Singleton;
import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.im.MessageData;
import com.sec.ims.android.ormlite.im.ParticipantData;
import com.sec.ims.android.ormlite.im.SessionData;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtSession;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates and maintains instances of IFtImPersistence.
 */
@Singleton
public class FtImPersisterFactory implements
        IPersisterFactory<IFtImPersistence> {
    private static final String TAG = FtImPersisterFactory.class.getSimpleName();
    /**
     * The filename generator prepends an identity-specific part, so each subscriber gets a
     * separate database file.
     */
    public static final String BASE_NAME = "imft.db";

    /**
     * An entry lives from the first getPersister for an identity until its count drops to zero.
     */
    private final Map<SubscriberIdentity, PersisterHolder> mIdentityToPersisterMap = new HashMap<SubscriberIdentity, PersisterHolder>();

    private IIdentityBasedPath mFilenameGenerator;
    private URIDataType mUriDataType;

    @Override
    public Class<IFtImPersistence> getPersisterType() {
        return IFtImPersistence.class;
    }

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(IInjector injector) {
        mFilenameGenerator = injector
                .getInstance(IIdentityBasedPath.class);
        mUriDataType = injector.getInstance(URIDataType.class);
    }

    @Override
    public Lazy<IFtImPersistence> getPersister(final SubscriberIdentity subscriberIdentity, IInjector injector) {
        // Reusing the holder makes all callers for one identity share one helper and database
        // file.
        PersisterHolder holder = mIdentityToPersisterMap.get(subscriberIdentity);
        if (holder == null) {
            ImDatabaseHelper helper = new ImDatabaseHelper(FrameworkApplication.getAppContext(),
                    mFilenameGenerator.prependIdentityPart(FtImPersisterFactory.BASE_NAME, subscriberIdentity),
                    mUriDataType);
            holder = new PersisterHolder(helper);
            mIdentityToPersisterMap.put(subscriberIdentity, holder);
        }
        // Every call counts, including reuse, so each returned loader must be matched by exactly
        // one releasePersister.
        holder.addReference();

        return Lazy.createLoader(new Lazy.ILoader<IFtImPersistence>() {
            @Override
            public synchronized IFtImPersistence load() {
                IFtImPersistence result;
                // The holder is looked up again at load time, not captured, so a load after full
                // release finds no entry.
                PersisterHolder localHolder = mIdentityToPersisterMap
                        .get(subscriberIdentity);
                if (localHolder == null) {
                    Log.w(TAG, "Persister instance was closed before using Lazy.get()");
                    result = createUnavailablePersister();
                } else {
                    synchronized (localHolder) {
                    result = localHolder.getPersister();
                    if (result == null) {
                        try {
                            // If construction throws PersistenceException, the proxy is returned
                            // and the holder stays empty, so a later load tries again.
                            result = new FtImPersister<>(
                                    localHolder.getHelper(),
                                    SessionData.class,
                                    FtSession.class,
                                    MessageData.class,
                                    ParticipantData.class,
                                    FtPreference.class);
                            Log.d(TAG, "Instantiated new IM & FT persister for identity " + subscriberIdentity);
                        } catch (PersistenceException ex) {
                            Log.e(TAG, "Failed to instantiate FT & IM persister", ex);
                            return createUnavailablePersister();
                        }
                        // setPersister throws if a persister is already stored, so only the first
                        // successful build is kept.
                        localHolder.setPersister(result);
                    } else {
                        result = localHolder.getPersister();
                    }
                    }

                }
                return result;
            }
        });
    }

    @Override
    public void releasePersister(SubscriberIdentity subscriberIdentity) {
        PersisterHolder holder = mIdentityToPersisterMap.get(subscriberIdentity);
        if (holder != null) {
            try {
                // Example: after two getPersister calls the count is 2; the first release brings
                // it to 1 without throwing, and the second brings it to 0 and throws, which
                // triggers the cleanup below.
                holder.removeReference();
            } catch (AllReferencesReleasedException ex) {
                // The persister is null when it was never loaded; lock on the holder then.
                IFtImPersistence persister = holder.getPersister();
                Object lock = persister != null ? persister : holder;
                synchronized (lock) {
                    // The helper is closed before the entry is removed, both under the same lock.
                    holder.getHelper().close();
                    mIdentityToPersisterMap.remove(subscriberIdentity);
                    Log.d(TAG, "Released IM & FT persister for identity "
                            + subscriberIdentity);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Only the filename generator is cleared; the URI data type field keeps its value.
        mFilenameGenerator = null;
    }

    /**
     * Groups an identity's database helper, its lazily built persister and its usage count, with
     * every method synchronized on the holder.
     */
    private class PersisterHolder {
        private final ImDatabaseHelper mDbHelper;
        private IFtImPersistence mPersister;
        private int usageCounter;

        public PersisterHolder(ImDatabaseHelper dbHelper) {
            mDbHelper = dbHelper;
            usageCounter = 0;
        }

        public synchronized IFtImPersistence getPersister() {
            return mPersister;
        }

        public synchronized void setPersister(IFtImPersistence persister) {
            if (mPersister != null) {
                throw new IllegalStateException("Persister can be set only once");
            }
            mPersister = persister;
        }

        public synchronized ImDatabaseHelper getHelper() {
            return mDbHelper;
        }

        public synchronized void addReference() {
            usageCounter++;
        }

        /**
         * Throws in two cases: a release with the count already at zero or below, and a release
         * that brings the count to zero; the caller treats both as the signal to close.
         */
        public synchronized void removeReference() throws AllReferencesReleasedException {
            if (usageCounter <= 0) {
                throw new AllReferencesReleasedException();
            } else {
                usageCounter--;
                if (usageCounter == 0) {
                    throw new AllReferencesReleasedException();
                }
            }
        }
    }

    /**
     * Carries no data and serves only to signal the last release to releasePersister.
     */
    private static class AllReferencesReleasedException extends Exception {
        private static final long serialVersionUID = 2522989586902707064L;
    }

    private IFtImPersistence createUnavailablePersister() {
        // Guava's Reflection.newProxy gives an object that implements the interface, so callers
        // get a persister that fails on use rather than a null at load.
        return Reflection.newProxy(IFtImPersistence.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                throw new PersisterUnavailableException();
            }
        });
    }

}
