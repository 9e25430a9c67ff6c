/*
 * Keeps one EAB database and persister per subscriber identity, shared by reference count. The
 * first getPersister for an identity builds an identity-specific database path, opens a database
 * helper and wraps persister creation in a Lazy. Later calls reuse the same Lazy and raise the
 * count. releasePersister lowers the count and, at zero, closes the helper and forgets the
 * identity, so a later getPersister starts a fresh entry.
 */
package com.sec.ims.android.ormlite.eab;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class EabPersisterManager {
    private final String mEabDbName;
    private final IIdentityBasedPath mPathGenerator;
    private final Context mContext;
    private final URIDataType mUriDataType;
    /**
     * Holds one entry per identity that at least one client currently holds.
     */
    private final Map<SubscriberIdentity, DaoPersisterEntry> mPersisters;

    @Inject
    public EabPersisterManager(@Named("EAB database") String dbName,
                               IIdentityBasedPath pathGenerator,
                               Context context,
                               URIDataType uriDataType) {
        mEabDbName = checkNotNull(dbName);
        mPathGenerator = checkNotNull(pathGenerator);
        mContext = checkNotNull(context);
        mUriDataType = checkNotNull(uriDataType);
        mPersisters = new HashMap<>();
    }

    public Lazy<IEabPersistence> getPersister(SubscriberIdentity identity) {
        final Lazy<IEabPersistence> lazyPersister;
        if (mPersisters.containsKey(identity)) {
            DaoPersisterEntry pair = mPersisters.get(identity);
            pair.increaseClientCount();
            lazyPersister = pair.getLazyPersister();
        } else {
            // The identity part is prepended to the name bound as EAB database, giving each
            // subscriber its own database path.
            String dbPath = mPathGenerator.prependIdentityPart(mEabDbName, identity);
            IEabDatabaseHelper eabDbHelper = new EabDatabaseHelper(mContext, dbPath, mUriDataType);
            // Persister construction is handed to PersisterLoader through the Lazy, with the
            // helper built just above.
            lazyPersister = Lazy.createLoader(new PersisterLoader(eabDbHelper));
            DaoPersisterEntry pair = new DaoPersisterEntry(eabDbHelper, lazyPersister);
            mPersisters.put(identity, pair);
        }
        return lazyPersister;
    }

    /**
     * Must only be called for an identity that currently has an entry, once per earlier
     * getPersister; an unknown identity yields a null entry here.
     */
    public void releasePersister(SubscriberIdentity identity) {
        DaoPersisterEntry pair = mPersisters.get(identity);
        pair.decreaseClientCount();
        if (pair.hasNoClients()) {
            // The persister is needed as the lock object, so reading the Lazy here may construct
            // it even if no client did.
            IEabPersistence persister = pair.getLazyPersister().get();
            // Locking the persister waits for any of its synchronized methods to finish, so the
            // helper is not closed in the middle of an operation.
            synchronized (persister) {
                pair.getDbHelper().close();
                mPersisters.remove(identity);
            }
        }
    }

    // *******************************************************************************************
    // Auxiliary classes
    // ******************************************************************************************

    private static class DaoPersisterEntry {
        private final IEabDatabaseHelper mDbHelper;
        private final Lazy<IEabPersistence> mLazyPersister;
        /**
         * Starts at 1 because an entry is created for its first client; zero means the entry can
         * be closed.
         */
        private int mClientCount;

        DaoPersisterEntry(IEabDatabaseHelper helper, Lazy<IEabPersistence> lazyPersister) {
            mDbHelper = checkNotNull(helper);
            mLazyPersister = checkNotNull(lazyPersister);
            mClientCount = 1;
        }

        public IEabDatabaseHelper getDbHelper() {
            return mDbHelper;
        }

        public Lazy<IEabPersistence> getLazyPersister() {
            return mLazyPersister;
        }

        public void increaseClientCount() {
            ++mClientCount;
        }

        public void decreaseClientCount() {
            --mClientCount;
        }

        boolean hasNoClients() {
            return 0 == mClientCount;
        }
    }

    private class PersisterLoader implements Lazy.ILoader<IEabPersistence> {
        private final IEabDatabaseHelper mDbHelper;

        private PersisterLoader(IEabDatabaseHelper dbHelper) {
            mDbHelper = checkNotNull(dbHelper);
        }

        @Override
        public synchronized IEabPersistence load() {
            // Each persister gets the helper made for its identity, the same helper that the entry
            // closes on release.
            return new EabPersister(mDbHelper);
        }
    }
}
