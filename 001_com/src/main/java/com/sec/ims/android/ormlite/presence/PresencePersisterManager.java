/*
 * Hands out one shared presence persistence per subscriber identity and counts how many clients
 * hold it. getPersister either reuses the entry for an identity, raising its count, or builds a
 * database helper at an identity-specific path and wraps a PersisterLoader in a Lazy.
 * releasePersister lowers the count; at zero it closes the helper and drops the entry. Every
 * getPersister call must therefore be matched by one releasePersister call for the same identity.
 * Both methods share mPersisters with no locking of their own.
 */
package com.sec.ims.android.ormlite.presence;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.IIdentityBasedPath;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class PresencePersisterManager {
    private final String mPresenceDbName;
    private final IIdentityBasedPath mPathGenerator;
    private final Context mContext;
    private final URIDataType mUriDataType;

    /**
     * Holds one entry per identity. An entry stays here only while its client count is above zero.
     */
    private final Map<SubscriberIdentity, DaoPersisterEntry> mPersisters;

    @Inject
    public PresencePersisterManager(
            @Named("PRESENCE database") String presenceDbName, IIdentityBasedPath pathGenerator,
            Context context, URIDataType uriDataType) {
        mPresenceDbName = Preconditions.checkNotNull(presenceDbName);
        mPathGenerator = Preconditions.checkNotNull(pathGenerator);
        mContext = Preconditions.checkNotNull(context);
        mUriDataType = Preconditions.checkNotNull(uriDataType);

        mPersisters = new HashMap<>();
    }

    /**
     * For example, the first call for identity A creates an entry with count 1. A second call
     * returns the same Lazy and raises the count to 2. The database helper is built at once, but
     * the persister itself is only built when the Lazy first loads.
     */
    public Lazy<IPresencePersistence> getPersister(SubscriberIdentity identity) {
        Lazy<IPresencePersistence> lazyPersister;
        if (mPersisters.containsKey(identity)) {
            final DaoPersisterEntry pair = mPersisters.get(identity);

            pair.increaseClientCount();
            lazyPersister = pair.getLazyPersister();
        } else {
            // The database name is prefixed with the identity part, so each subscriber gets its
            // own database file.
            final String path = mPathGenerator.prependIdentityPart(mPresenceDbName, identity);
            final IPresenceDatabaseHelper presenceDbHelper = new PresenceDatabaseHelper(
                    mContext, path, mUriDataType);

            // Wrapping the loader defers opening the tables until a client actually uses the
            // persistence.
            lazyPersister = Lazy.createLoader(new PersisterLoader(presenceDbHelper));
            DaoPersisterEntry pair = new DaoPersisterEntry(presenceDbHelper, lazyPersister);
            mPersisters.put(identity, pair);
        }

        return lazyPersister;
    }

    /**
     * The identity must have an entry from an earlier getPersister call. Otherwise mPersisters.get
     * returns null and the next line throws NullPointerException.
     */
    public void releasePersister(SubscriberIdentity identity) {
        DaoPersisterEntry pair = mPersisters.get(identity);

        pair.decreaseClientCount();
        // For example, with count 2, one release leaves 1 and keeps the helper open; a second
        // release reaches 0, closes it and removes the entry. A later getPersister then builds a
        // fresh helper and Lazy.
        if (pair.hasNoClients()) {
            pair.getDbHelper().close();
            mPersisters.remove(identity);
        }
    }

    /**
     * Lazy loader that builds the persistence object for one database helper.
     */
    private class PersisterLoader implements Lazy.ILoader<IPresencePersistence> {
        private final IPresenceDatabaseHelper mDbHelper;

        private PersisterLoader(IPresenceDatabaseHelper dbHelper) {
            mDbHelper = Preconditions.checkNotNull(dbHelper);
        }

        /**
         * Synchronized on this loader. A PersistenceException from the PresencePersister
         * constructor is not propagated; it is kept inside a ClosedPresencePersister, so a
         * persistence object is still returned and the failure shows up on each use.
         */
        @Override
        public synchronized IPresencePersistence load() {
            IPresencePersistence persistence;

            try {
                persistence = new PresencePersister(mDbHelper);
            } catch (PersistenceException e) {
                persistence = new ClosedPresencePersister(e);
            }
            return persistence;
        }
    }

    /**
     * Pairs a database helper with its Lazy persister and counts the clients sharing them.
     */
    private class DaoPersisterEntry {
        private final IPresenceDatabaseHelper mDbHelper;
        private final Lazy<IPresencePersistence> mLazyPersister;
        private int mClientCount;

        DaoPersisterEntry(IPresenceDatabaseHelper dbHelper,
                          Lazy<IPresencePersistence> lazyPersister) {
            mDbHelper = Preconditions.checkNotNull(dbHelper);
            mLazyPersister = Preconditions.checkNotNull(lazyPersister);
            // Starts at 1 because an entry is only created on behalf of its first caller.
            mClientCount = 1;
        }

        public IPresenceDatabaseHelper getDbHelper() {
            return mDbHelper;
        }

        public Lazy<IPresencePersistence> getLazyPersister() {
            return mLazyPersister;
        }

        public void increaseClientCount() {
            ++mClientCount;
        }

        public void decreaseClientCount() {
            --mClientCount;
        }

        boolean hasNoClients() {
            return mClientCount == 0;
        }
    }

    private class ClosedPresencePersister implements IPresencePersistence {
        private final PersistenceException mReason;

        ClosedPresencePersister(PersistenceException reason) {
            mReason = Preconditions.checkNotNull(reason);
        }

        @Override
        public int insertPresenceInfo(DataPresenceInfo presenceData) throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public DataPresenceInfo getPresenceInfo(URI contact) throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public OwnPresenceInfo getOwnInfo(URI myUri) throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public List<DataPresenceInfo> getPresenceInfoAll() throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public int updatePresenceInfo(URI contact, DataPresenceInfo presenceData)
                throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public int deletePresenceInfo(URI contact) throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public int updateOwnInfo(OwnPresenceInfo data) throws PersistenceException {
            throw new PersistenceException(mReason);
        }

        @Override
        public int deleteOwnInfo(URI contact) throws PersistenceException {
            throw new PersistenceException(mReason);
        }
    }
}
