/*
 * Stores enhanced address book data through ORMLite DAOs over three tables: URI rows with a
 * blocked flag, contact rows pairing a contact id with one URI, and phone number rows under a
 * contact row. Reads rebuild contacts from rows or go through LRU caches keyed by URI. Writes drop
 * the affected cache entries first, then rewrite rows in a transaction or batch and prune
 * non-blocked URIs left without contacts. All public methods synchronize on the instance.
 * SQLException becomes PersistenceException, and DatabaseClosedException becomes
 * PersisterUnavailableException.
 */
package com.sec.ims.android.ormlite.eab;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.sec.ims.android.ormlite.eab.dao.IContactDao;
import com.sec.ims.android.ormlite.eab.entity.ContactEntity;
import com.sec.ims.android.ormlite.eab.entity.PhoneNumberEntity;
import com.sec.ims.android.ormlite.eab.entity.UriEntity;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.eab.Contact;
import com.sec.ims.common.internal.modules.eab.IContact;
import com.sec.ims.common.internal.utils.LruCache;
import com.sec.ims.common.internal.utils.ThrowingLruCache;

import java.net.URI;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.CheckForNull;

public class EabPersister implements IEabPersistence {
    private final IEabDatabaseHelper mDbHelper;
    /**
     * Maps a URI to the number of its lowest-id phone row, loading through loadPhoneNumber on a
     * miss.
     */
    private final PhoneNumberCache mPhoneNumberCache;
    /**
     * Loads the blocked flag through loadIsBlocked on a miss, so a URI with no row reads as not
     * blocked.
     */
    private final BlockedUriCache mBlockedUriCache;
    /**
     * Has no loader of its own and is filled only by getUriContactCountRaw, holding contact-row
     * counts per URI.
     */
    private final UriCountCache mUriCountCache;

    /**
     * Maximum number of entries in each of the three caches.
     */
    private static final int CACHE_SIZE = 256;

    public EabPersister(IEabDatabaseHelper databaseHelper) {
        mDbHelper = Preconditions.checkNotNull(databaseHelper);
        mPhoneNumberCache = new PhoneNumberCache(CACHE_SIZE);
        mBlockedUriCache = new BlockedUriCache(CACHE_SIZE);
        mUriCountCache = new UriCountCache(CACHE_SIZE);
    }

    /**
     * Drops cached phone numbers and counts for each URI in the contact's map, so later reads
     * reload them from the database; only the URIs listed in the given contact are touched.
     */
    private void clearContactCache(final IContact contact) {
        for (URI uri : contact.getPhoneNumbersMap().keySet()) {
            mPhoneNumberCache.remove(uri);
            mUriCountCache.remove(uri);
        }
    }

    /**
     * Deletes every contact row with this contact id together with their phone rows; the URI rows
     * stay, and removeNotBlockedUrisWithoutContacts prunes them afterwards.
     */
    private void clearContact(final IContact contact) throws SQLException {
        QueryBuilder<ContactEntity, Long> contactsQuery = mDbHelper.getContactDao().queryBuilder();
        contactsQuery.where().eq("contact_id", contact.getId());
        List<ContactEntity> contactsToClear = mDbHelper.getContactDao().query(contactsQuery.prepare());

        // Phone rows go first because they point at contact rows through their contact_id foreign
        // field; the in clause matches on the ids of the loaded contact entities.
        DeleteBuilder<PhoneNumberEntity,Long> phoneNumberDelete = mDbHelper.getPhoneNumberDao().deleteBuilder();
        phoneNumberDelete.where().in("contact_id",contactsToClear);
        mDbHelper.getPhoneNumberDao().delete(phoneNumberDelete.prepare());

        mDbHelper.getContactDao().delete(contactsToClear);
    }

    /**
     * Rebuilds a contact from its rows: one contact row per URI, each contributing the set of its
     * phone numbers. Returns null when no row has this id, so callers must check for it.
     */
    private IContact fetchContact(final String contactId) throws SQLException {
        QueryBuilder<ContactEntity, Long> contactQuery = mDbHelper.getContactDao().queryBuilder();
        contactQuery.where().eq("contact_id", contactId);
        List<ContactEntity> contacts = mDbHelper.getContactDao().query(contactQuery.prepare());

        final IContact contact;
        if (contacts.size() == 0) {
            contact = null;
        } else {
            QueryBuilder<PhoneNumberEntity, Long> phonesQuery = mDbHelper.getPhoneNumberDao().queryBuilder();
            // The SelectArg lets one prepared query be reused for every contact row, with only the
            // bound id swapped inside the loop.
            SelectArg contactIdArg = new SelectArg();
            phonesQuery.where().eq("contact_id", contactIdArg);
            PreparedQuery<PhoneNumberEntity> phonesPreparedQuery = phonesQuery.prepare();

            Map<URI,Set<String>> phonesMap = new HashMap<>();
            for (ContactEntity contactEntity : contacts) {
                contactIdArg.setValue(contactEntity.getId());
                List<PhoneNumberEntity> phoneNumbers = mDbHelper.getPhoneNumberDao().query(phonesPreparedQuery);

                // A set, so equal numbers under one URI collapse into one entry; a URI with no
                // phone rows still maps to an empty set.
                Set<String> phones = new HashSet<>();
                for (PhoneNumberEntity phoneNumberEntity : phoneNumbers) {
                    phones.add(phoneNumberEntity.getNumber());
                }
                // Example: rows (c1, a) with 111 and 222 and (c1, b) with 333 give the map {a:
                // {111, 222}, b: {333}}.
                phonesMap.put(contactEntity.getUriEntity().getUri(), phones);
            }
            contact = new Contact(contactId);
            contact.setPhoneNumbersMap(phonesMap);
        }
        return contact;
    }

    // *******************************************************************************************
    // IEabPersistence interface
    // ******************************************************************************************

    @Override
    public synchronized Set<URI> getBlockedUris() throws PersistenceException {
        // Reads the URI table directly rather than the blocked cache, so every stored blocked row
        // is included.
        Set<URI> blockedUris = new HashSet<>();
        try {
            QueryBuilder<UriEntity,URI> query = mDbHelper.getUriDao().queryBuilder();
            query.where().eq("blocked", true);
            List<UriEntity> results = mDbHelper.getUriDao().query(query.prepare());
            for (final UriEntity uriEntity : results) {
                blockedUris.add(uriEntity.getUri());
            }
            return blockedUris;
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch blocked URIs", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized IContact getContactById(final String contactId) throws PersistenceException {
        checkNotNull(contactId);
        try {
            return fetchContact(contactId);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch contact with ID " + contactId, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized Set<IContact> getContactsByUri(final URI uri) throws PersistenceException {
        checkNotNull(uri);
        Set<IContact> contacts = new HashSet<>();
        try {
            // Each matching row only supplies a contact id; fetchContact then loads that contact
            // with all of its URIs, not just this one.
            List<ContactEntity> contactEntities = mDbHelper.getContactDao().queryForEq("uri", uri);
            for (ContactEntity contactEntity : contactEntities) {
                IContact fetchedContact = fetchContact(contactEntity.getContactId());
                if (fetchedContact != null) contacts.add(fetchedContact);
            }
            return contacts;
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch contacts for URI " + uri, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    @CheckForNull
    public synchronized String getPhoneNumber(URI uri) throws PersistenceException {
        // Served from the cache; a miss runs loadPhoneNumber, whose PersistenceException reaches
        // this caller.
        return mPhoneNumberCache.get(checkNotNull(uri, "uri"));
    }

    /**
     * Selects the phone rows whose contact row points at this URI and returns the one with the
     * smallest id, or null when the URI has no phone numbers.
     */
    private String loadPhoneNumber(URI uri) throws PersistenceException {
        try {
            QueryBuilder<ContactEntity,Long> contactQuery = mDbHelper.getContactDao().queryBuilder();
            contactQuery.where().eq("uri", uri);

            QueryBuilder<PhoneNumberEntity,Long> phoneNumberQuery = mDbHelper.getPhoneNumberDao().queryBuilder();
            // The join keeps only phone rows whose contact matches the uri filter, and ascending
            // id order makes queryForFirst deterministic when several contacts share the URI.
            phoneNumberQuery.join(contactQuery).orderBy("id", true);

            PhoneNumberEntity phoneNumberEntity = mDbHelper.getPhoneNumberDao().queryForFirst(phoneNumberQuery.prepare());
            return phoneNumberEntity != null ? phoneNumberEntity.getNumber() : null;
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch phone number for URI " + uri, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * Serves each URI from the count cache where it can and sends one grouped COUNT query for the
     * rest. Example: a cached at 2, b and c not cached, three rows for b in the table. The query
     * returns only (3, b), so the result is {a: 2, b: 3, c: 0} and b is cached at 3.
     */
    private Map<URI, Long> getUriContactCountRaw(final Set<URI> uris) throws SQLException {
        Map<URI,Long> contactCounts = new HashMap<>();
        Set<URI> queryUris = Sets.newHashSet();
        for (URI uri : uris) {
            Long count = mUriCountCache.get(uri);
            if (count == null) {
                // Set the default value as 0
                queryUris.add(uri);
                contactCounts.put(uri, 0L);
            } else {
                contactCounts.put(uri, count);
            }
        }
        // Skipped entirely when every count came from the cache.
        if (!queryUris.isEmpty()) {
            QueryBuilder<ContactEntity, Long> contactsQuery = mDbHelper.getContactDao().queryBuilder();
            contactsQuery.where().in("uri", queryUris);
            // The select order fixes the raw row layout: column 0 is the count, read as LONG, and
            // column 1 is the URI text, read as STRING and parsed back with URI.create.
            contactsQuery.groupBy("uri").selectRaw("COUNT(*)","uri");
            GenericRawResults<Object[]> rawResults = mDbHelper.getContactDao().queryRaw(contactsQuery.prepareStatementString(),
                    new DataType[]{DataType.LONG, DataType.STRING});
            for (Object[] row : rawResults.getResults()) {
                URI uri = URI.create((String) row[1]);
                Long count = (Long) row[0];
                // Update the cached value
                mUriCountCache.put(uri, count);
                contactCounts.put(uri, count);
            }
        }
        return contactCounts;
    }

    @Override
    public synchronized Map<URI, Long> getUriContactsCount(final Set<URI> uris) throws PersistenceException {
        checkNotNull(uris);
        try {
            return getUriContactCountRaw(uris);
        } catch (SQLException e) {
            throw new PersistenceException("Failed to count contacts for URIs " + uris, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /*
       Retrieves number of contacts for a URI.
     */
    private long getUriContactsCountRaw(final URI uri) throws SQLException {
        // Bypasses mUriCountCache and counts rows directly, so it sees rows written earlier in the
        // same batch.
        QueryBuilder<ContactEntity, Long> contactsQuery = mDbHelper.getContactDao().queryBuilder();
        contactsQuery.where().eq("uri", uri);
        return contactsQuery.countOf();
    }

    @Override
    public synchronized Set<URI> insertContact(final IContact contact) throws PersistenceException {
        checkNotNull(contact);
        try {
            // The cache is cleared before the transaction starts, so the entries are gone even
            // when the insert fails.
            clearContactCache(contact); // Invalidate cache
            // callInTransaction commits when loadContact returns and rolls back if it throws; the
            // returned set holds the URIs that had no row before this call.
            return TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Set<URI>>() {
                @Override
                public Set<URI> call() throws Exception {
                    return loadContact(contact);
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Failed to insert contact" + contact, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            throw new Error("Failed to execute transaction for inserting EAB contact", e);
        }
    }

    @Override
    public synchronized boolean isBlocked(URI uri) throws PersistenceException {
        // On a miss the flag comes from loadIsBlocked, which returns false for a URI that has no
        // row.
        return mBlockedUriCache.get(checkNotNull(uri, "uri"));
    }

    private boolean loadIsBlocked(URI uri) throws PersistenceException {
        try {
            UriEntity uriEntity = mDbHelper.getUriDao().queryForId(uri);
            return uriEntity != null ? uriEntity.isBlocked() : false;
        } catch (SQLException e) {
            throw new PersistenceException("Failed to fetch blocked flag for URI " + uri, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /*
       Inserts contact into database and returns the newly created URIs.
       Doesn't manage transactions, so caller is expected to wrap it into a transaction if needed.
     */
    private Set<URI> loadContact(final IContact contact) throws SQLException {
        // Collects only the URIs whose rows are created by this call, which is what insertContact
        // reports.
        Set<URI> insertedUris = new HashSet<>();
        for (Map.Entry<URI,Set<String>> entry : contact.getPhoneNumbersMap().entrySet()) {
            // Get-or-create on the URI row; a row that already exists keeps its blocked flag.
            UriEntity uriEntity = mDbHelper.getUriDao().queryForId(entry.getKey());
            if (uriEntity == null) {
                uriEntity = new UriEntity(entry.getKey());
                mDbHelper.getUriDao().create(uriEntity);
                insertedUris.add(entry.getKey());
            }

            IContactDao contactDao = mDbHelper.getContactDao();
            QueryBuilder<ContactEntity,Long> contactQuery = contactDao.queryBuilder();
            contactQuery.where().eq("contact_id", contact.getId()).and()
                    .eq("uri", uriEntity); // Query uses foreign field
            // Get-or-create on the contact row for this id and URI, so a contact written through
            // here has at most one row per URI.
            ContactEntity contactEntity = mDbHelper.getContactDao().queryForFirst(contactQuery.prepare());
            if (contactEntity == null) {
                contactEntity = new ContactEntity(contact.getId(), uriEntity);
                mDbHelper.getContactDao().create(contactEntity);
            }

            // Each number becomes a new row under the contact row; updateContact runs clearContact
            // first so the old rows do not remain beside the new ones.
            for (String phoneNumber : entry.getValue()) {
                mDbHelper.getPhoneNumberDao().create(new PhoneNumberEntity(phoneNumber, contactEntity));
            }
        }
        return insertedUris;
    }

    @Override
    public synchronized Set<URI> populateEnhancedAddressBook(final List<IContact> contacts) throws PersistenceException {
        try {
            // Both caches are emptied because every contact and phone row is about to be replaced;
            // the blocked cache stays valid because the URI table and its flags are kept.
            mPhoneNumberCache.evictAll();
            mUriCountCache.evictAll();
            return mDbHelper.getUriDao().callBatchTasks(new Callable<Set<URI>>() {
                @Override
                public Set<URI> call() throws Exception {
                    // Only the phone and contact tables are cleared. The URI rows survive so
                    // blocked flags persist, and URIs left without contacts are pruned at the end.
                    TableUtils.clearTable(mDbHelper.getConnectionSource(), PhoneNumberEntity.class);
                    TableUtils.clearTable(mDbHelper.getConnectionSource(), ContactEntity.class);
                    for (IContact contact : contacts) {
                        loadContact(contact);
                    }
                    // The returned set lists the pruned URIs; the set of newly created URIs from
                    // loadContact is not used here.
                    return removeNotBlockedUrisWithoutContacts();
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Failed to populate EAB", e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            throw new Error("Failed to execute batch task for populating EAB database", e);
        }
    }

    @Override
    public synchronized Set<URI> removeContact(final IContact contact) throws PersistenceException {
        checkNotNull(contact);
        try {
            clearContactCache(contact); // Invalidate cache
            return mDbHelper.getUriDao().callBatchTasks(new Callable<Set<URI>>() {
                @Override
                public Set<URI> call() throws Exception {
                    // Removes the phone rows before the contact rows, then prunes URIs left
                    // without contacts, all inside one batch.
                    clearContact(contact);
                    DeleteBuilder<ContactEntity,Long> contactsDelete = mDbHelper.getContactDao().deleteBuilder();
                    contactsDelete.where().eq("contact_id", contact.getId());
                    mDbHelper.getContactDao().delete(contactsDelete.prepare());
                    return removeNotBlockedUrisWithoutContacts();
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Failed to remove contact " + contact, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            throw new Error("Failed to execute batch task for removing contact", e);
        }
    }

    /**
     * Deletes every non-blocked URI row that no contact row points at and returns those URIs.
     * Blocked URIs are kept even without contacts, so their flag survives.
     */
    private Set<URI> removeNotBlockedUrisWithoutContacts() throws SQLException {
        Set<URI> removedUris = new HashSet<>();
        QueryBuilder<UriEntity,URI> uriQuery = mDbHelper.getUriDao().queryBuilder();
        uriQuery.where().eq("blocked", false);

        // Iterate over non-blocked URIs without loading them all at once
        CloseableIterator<UriEntity> iterator = uriQuery.iterator();
        // The iterator holds an open cursor, so it is closed in finally even when a count query
        // throws.
        try {
            while (iterator.hasNext()) {
                final UriEntity entity = iterator.next();
                // Issues one count query per non-blocked URI.
                if (getUriContactsCountRaw(entity.getUri()) == 0) {
                    removedUris.add(entity.getUri());
                }
            }
        } finally {
            iterator.close();
        }
        // Deleting after the iterator is closed keeps the cursor from walking over rows that are
        // being removed.
        mDbHelper.getUriDao().deleteIds(removedUris);

        // Clear cache of removed URIs
        for (URI uri : removedUris) {
            // Only phone numbers are uncached here; the blocked cache needs no change because only
            // non-blocked rows were removed, and a missing row also reads as not blocked.
            mPhoneNumberCache.remove(uri);
        }

        return removedUris;
    }

    @Override
    public synchronized Set<URI> setBlockingFlag(final boolean block, final Set<URI> uris) throws PersistenceException {
        checkNotNull(uris);
        // An empty set is rejected with IllegalArgumentException.
        checkArgument(uris.size() > 0);
        try {
            for (URI uri : uris) {
                mBlockedUriCache.remove(uri); // Invalidate cache entry for updated URI
            }

            // Example: uris {a, b}, with a stored unblocked and b absent. With block true, a
            // changes, b is created blocked and added, and the result is {a, b}. With block false,
            // a is unchanged, b is created unblocked, and the result is empty.
            Set<URI> changedUris = new HashSet<>();
            Set<URI> existingUris = new HashSet<>();
            QueryBuilder<UriEntity,URI> query = mDbHelper.getUriDao().queryBuilder();
            query.where().in("uri", uris);
            List<UriEntity> existingUriEntities = mDbHelper.getUriDao().query(query.prepare());
            for (UriEntity uriEntity : existingUriEntities) {
                URI uri = uriEntity.getUri();
                existingUris.add(uri);
                if (uriEntity.isBlocked() != block) changedUris.add(uri);
            }

            Set<URI> addedUris = new HashSet<>(uris);
            addedUris.removeAll(existingUris);
            for (URI uri : addedUris) {
                UriEntity uriEntity = new UriEntity(uri);
                uriEntity.setBlocked(block);
                mDbHelper.getUriDao().create(uriEntity);
            }
            // New rows count as changes only when blocking, since a URI without a row already read
            // as not blocked.
            if (block) changedUris.addAll(addedUris);

            // The update rewrites the flag on every row that existed before, including those that
            // already had that value.
            UpdateBuilder<UriEntity,URI> update = mDbHelper.getUriDao().updateBuilder();
            update.where().in("uri", existingUris);
            update.updateColumnValue("blocked", block);
            mDbHelper.getUriDao().update(update.prepare());
            return changedUris;
        } catch (SQLException e) {
            throw new PersistenceException(String.format("Failed to set blocking flag to %s for uris %s", block, uris), e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    @Override
    public synchronized Set<URI> updateContact(final IContact contact) throws PersistenceException {
        checkNotNull(contact);
        try {
            clearContactCache(contact); // Invalidate cache
            return mDbHelper.getUriDao().callBatchTasks(new Callable<Set<URI>>() {
                @Override
                public Set<URI> call() throws Exception {
                    // clearContact followed by loadContact inside one batch leaves the contact
                    // with exactly the URIs and numbers in its new map; orphaned URIs are then
                    // pruned.
                    IContact storedContact = fetchContact(contact.getId());
                    if (storedContact != null) clearContactCache(storedContact);
                    clearContact(contact);
                    loadContact(contact);
                    return removeNotBlockedUrisWithoutContacts();
                }
            });
        } catch (SQLException e) {
            throw new PersistenceException("Failed to update contact " + contact, e);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (Exception e) {
            throw new Error("Failed to execute batch task for updating contact", e);
        }
    }

    // *******************************************************************************************
    // Auxiliary classes
    // ******************************************************************************************

    private class PhoneNumberCache extends ThrowingLruCache<URI, String, PersistenceException> {
        public PhoneNumberCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected String create(URI key) throws PersistenceException {
            // Called by the cache on a miss; database errors reach the getPhoneNumber caller as
            // PersistenceException.
            return loadPhoneNumber(key);
        }
    }

    /**
     * getUriContactCountRaw treats a null from get as a miss and fills entries with put.
     */
    private class UriCountCache extends LruCache<URI, Long> {
        public UriCountCache(int maxSize) {
            super(maxSize);
        }
    }

    private class BlockedUriCache extends ThrowingLruCache<URI, Boolean, PersistenceException> {
        public BlockedUriCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected Boolean create(URI key) throws PersistenceException {
            // A URI with no row loads as false.
            return loadIsBlocked(key);
        }
    }
}
