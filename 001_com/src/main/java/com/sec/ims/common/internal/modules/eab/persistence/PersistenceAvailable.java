/*
 * Runs every address-book and blocking request against the EAB persistence by wrapping it in a
 * cross-thread task and adding it to the task queue. Each task has an order-1 step, annotated for
 * the resource thread, that touches the database, and an order-2 step on the business thread that
 * reports to the caller's callback. Where the first step returns a value, the second step takes a
 * parameter of the same type. A resource-thread exception goes to onErrorInResourceThread, which
 * hands it to the callback's onFailure. Contact changes are reported as URIs that gained their
 * first contact or lost their last one, found with getUrisWithNoContact.
 */
package com.sec.ims.common.internal.modules.eab.persistence;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.eab.IContact;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Enables to operate with EAB database. The class doesn't take in account phone contacts
 * state and only queries EAB database.
 */
public class PersistenceAvailable implements IPersisterStrategy {
    /**
     * mPersister.get() is called only inside resource-thread steps; the public methods just queue
     * tasks.
     */
    private final Lazy<IEabPersistence> mPersister;
    private final ITaskQueue mTaskQueue;
    private final IRcsCore.IImsUris mImsUris;
    private final IEventBus mEventBus;

    /**
     * taskQueue and persister are the assisted values passed to
     * IPersisterStrategyFactory.createPersistenceStrategy, while imsUris and eventBus come from
     * the injector. Each of the four is rejected with IllegalArgumentException when null.
     */
    @AssistedInject
    public PersistenceAvailable(@Assisted ITaskQueue taskQueue,
                                @Assisted Lazy<IEabPersistence> persister,
                                IRcsCore.IImsUris imsUris,
                                IEventBus eventBus) {
        Preconditions.checkArgument(taskQueue != null, "taskQueue can't be null!");
        Preconditions.checkArgument(persister != null, "persister can't be null!");
        Preconditions.checkArgument(imsUris != null, "imsUris can't be null!");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null!");
        mPersister = persister;
        mTaskQueue = taskQueue;
        mImsUris = imsUris;
        mEventBus = eventBus;
    }

    @Override
    public void isBlocked(URI uri, IIsBlockedCallback callback) throws IllegalArgumentException {
        // Normalization runs on the calling thread before queueing, so the task holds only the
        // normalized URI. The blocking and phone-number methods below do the same.
        URI normalizedUri = mImsUris.normalize(uri);
        mTaskQueue.add(new IsBlockedUriTask(normalizedUri, callback));
    }

    @Override
    public void getBlockedUris(IGetBlockedUrisCallback callback) throws IllegalArgumentException {
        mTaskQueue.add(new GetBlockedUrisTask(callback));
    }

    @Override
    public void blockUri(URI uri, final IBlockedStateChangeCallback callback) throws IllegalArgumentException {
        URI normalizedUri = mImsUris.normalize(uri);
        mTaskQueue.add(new ChangeBlockStateTask(normalizedUri, true, callback));
    }

    @Override
    public void unblockUri(URI uri, IBlockedStateChangeCallback callback)  throws IllegalArgumentException{
        URI normalizedUri = mImsUris.normalize(uri);
        mTaskQueue.add(new ChangeBlockStateTask(normalizedUri, false, callback));
    }

    @Override
    public void fetchPhoneNumber(URI uri, final IFetchPhoneNumberCallback callback) throws IllegalArgumentException {
        URI normalizedUri = mImsUris.normalize(uri);
        mTaskQueue.add(new FetchPhoneNumberTask(normalizedUri, callback));
    }

    /**
     * Contact operations pass the contact through unchanged. Unlike the URI methods, they check
     * for null in the task constructor, so a null contact or callback throws NullPointerException
     * right here on the calling thread.
     */
    @Override
    public void addContact(final IContact added, final IAddContactCallback callback) {
        mTaskQueue.add(new AddContactTask(added, callback));
    }

    @Override
    public void removeContact(IContact deleted, IRemoveContactCallback callback) {
        mTaskQueue.add(new RemoveContactTask(deleted, callback));
    }

    @Override
    public void modifyContact(IContact modified, IModifyContactCallback callback) {
        mTaskQueue.add(new ModifyContactTask(modified, callback));
    }

    @Override
    public void populateEnhancedAddressBook(List<IContact> contacts, IPopulateContactsCallback callback) {
        mTaskQueue.add(new PopulateContactsTask(contacts, callback));
    }

    /**
     * Replaces the whole EAB contact set with mContacts and reports the net URI changes. The
     * result fields are written in the resource step and read in the business step.
     */
    private class PopulateContactsTask implements ICrossThreadTask {
        private Set<URI> mAddedUris = Sets.newHashSet();
        private Set<URI> mRemovedUris = Sets.newHashSet();
        private final List<IContact> mContacts;
        private final IPopulateContactsCallback mCallback;

        public PopulateContactsTask(List<IContact> contacts, IPopulateContactsCallback callback) {
            mContacts = Preconditions.checkNotNull(contacts, "contacts cannot be null");
            mCallback = Preconditions.checkNotNull(callback, "callback cannot be null");
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public void populateContacts() throws PersistenceException {
            // Snapshot taken before populating: the blocked URIs that currently have no contact.
            Set<URI> blockedUrisWithNoContact = getUrisWithNoContact(mPersister.get().getBlockedUris());
            Set<URI> removedUris = mPersister.get().populateEnhancedAddressBook(mContacts);
            // Blocked URIs that had a contact before populating and have none after are also
            // treated as removed. Example: a snapshot of {a} before and {a, b} after gives s =
            // {b}.
            Set<URI> s = Sets.difference(getUrisWithNoContact(mPersister.get().getBlockedUris()), blockedUrisWithNoContact);
            removedUris.addAll(s);

            // Every URI of every new contact counts as a candidate addition, whether or not it was
            // already stored. Example: the new contacts cover {x, y} and removedUris is {y, z};
            // mAddedUris then becomes {x} and mRemovedUris becomes {z}.
            Set<URI> addedUris = Sets.newHashSet();
            for (IContact contact : mContacts) {
                addedUris.addAll(contact.getPhoneNumbersMap().keySet());
            }
            // URIs present in both sets are reported neither as added nor as removed.
            mAddedUris = Sets.difference(addedUris, removedUris);

            // And vice versa.
            mRemovedUris = Sets.difference(removedUris, addedUris);
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks() {
            mCallback.onSuccess(mAddedUris, mRemovedUris);
        }
    }

    /**
     * Replaces a stored contact, identified by id, with mContact and reports the URIs that gained
     * their first contact or lost their last one through this change.
     */
    private class ModifyContactTask implements ICrossThreadTask {
        private Set<URI> mAddedUris = Sets.newHashSet();
        private Set<URI> mRemovedUris = Sets.newHashSet();
        private final IContact mContact;
        private final IModifyContactCallback mCallback;

        public ModifyContactTask(IContact contact, IModifyContactCallback callback) {
            mContact = Preconditions.checkNotNull(contact, "contact cannot be null");
            mCallback = Preconditions.checkNotNull(callback, "callback cannot be null");
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public void modifyContact() throws PersistenceException {
            // If no contact with this id is stored, or it has no number map, oldUris stays empty
            // and nothing is reported as removed.
            IContact oldContact = mPersister.get().getContactById(mContact.getId());
            Set<URI> oldUris = Sets.newHashSet();
            if (oldContact != null) {
                Map<URI, Set<String>> map = oldContact.getPhoneNumbersMap();
                if (map != null) {
                    oldUris = map.keySet();
                }
            }

            // Added URIs must be counted before updateContact, while the new numbers are not yet
            // stored; after the update each would have a count of at least one. Example: old {a,
            // b} and new {b, c}, where b and c belong to no other contact. Here c has a count of
            // zero, so mAddedUris is {c}.
            mAddedUris = getUrisWithNoContact(mContact.getPhoneNumbersMap().keySet());
            mPersister.get().updateContact(mContact);
            // Removed URIs are counted after the update, so an old URI still used by the new
            // numbers or by another contact keeps a nonzero count. In the example only a drops to
            // zero, and b, still held by this contact, is left out.
            mRemovedUris = getUrisWithNoContact(oldUris);
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks() {
            mCallback.onSuccess(mAddedUris, mRemovedUris);
        }
    }

    private class RemoveContactTask implements ICrossThreadTask {
        private final IContact mContact;
        private final IRemoveContactCallback mCallback;

        public RemoveContactTask(IContact contact, IRemoveContactCallback callback) {
            mContact = Preconditions.checkNotNull(contact, "contact cannot be null");
            mCallback = Preconditions.checkNotNull(callback, "callback cannot be null");
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public Set<URI> removeContact() throws PersistenceException {
            mPersister.get().removeContact(mContact);
            // The count is taken after removal, so only the URIs this contact alone was holding
            // come back; this set is what notifyCallbacks receives.
            return getUrisWithNoContact(mContact.getPhoneNumbersMap().keySet());
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(Set<URI> removedUris) {
            mCallback.onSuccess(removedUris);
        }
    }

    private class AddContactTask implements ICrossThreadTask {
        private final IContact mContact;
        private final IAddContactCallback mCallback;

        public AddContactTask(IContact contact, IAddContactCallback callback) {
            mContact = Preconditions.checkNotNull(contact, "contact cannot be null");
            mCallback = Preconditions.checkNotNull(callback, "callback cannot be null");
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public Set<URI> addContact() throws PersistenceException {
            // The count is taken before insertion for the same reason as in ModifyContactTask:
            // afterwards every URI of the contact would have a nonzero count.
            Set<URI> addedUris = getUrisWithNoContact(mContact.getPhoneNumbersMap().keySet());
            mPersister.get().insertContact(mContact);
            return addedUris;
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(Set<URI> addedUris) {
            mCallback.onSuccess(addedUris);
        }
    }

    /**
     * Returns the subset of uris whose contact count in the persistence is exactly zero. Only keys
     * present in the map returned by getUriContactsCount are considered, so a URI missing from
     * that map is not reported.
     */
    private Set<URI> getUrisWithNoContact(Set<URI> uris) throws PersistenceException {
        Set<URI> result = Sets.newHashSet();
        Map<URI, Long> map = mPersister.get().getUriContactsCount(uris);
        for (Map.Entry<URI, Long> entry : map.entrySet()) {
            // The Long value is unboxed before the comparison, so this is a numeric test.
            if (entry.getValue() == 0) {
                result.add(entry.getKey());
            }
        }

        return result;
    }

    class FetchPhoneNumberTask implements ICrossThreadTask {
        private final URI mUri;
        private final IFetchPhoneNumberCallback mCallback;

        FetchPhoneNumberTask(URI uri, IFetchPhoneNumberCallback callback) {
            mUri = uri;
            mCallback = callback;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public String fetchPhoneNumber() throws PersistenceException {
            return mPersister.get().getPhoneNumber(mUri);
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(String phoneNumber) {
            // A null lookup result is turned into a failure rather than a success carrying null.
            if (phoneNumber == null) {
                mCallback.onFailure(new Exception("No phone number in contacts!"));
            } else {
                mCallback.onSuccess(phoneNumber);
            }
        }
    }

    /**
     * Sets or clears the blocking flag for one normalized URI, then announces each URI whose state
     * the persistence reports as changed.
     */
    class ChangeBlockStateTask implements ICrossThreadTask {
        private final URI mUri;
        private final IBlockedStateChangeCallback mCallback;
        private final boolean mBlock;

        ChangeBlockStateTask(URI uri, boolean block, IBlockedStateChangeCallback callback) {
            mUri = uri;
            mCallback = callback;
            mBlock = block;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public Set<URI> changeDatabase() throws PersistenceException {
            // setBlockingFlag takes a set, so the single URI is wrapped. The returned set holds
            // the URIs the persistence reports as changed.
            return mPersister.get().setBlockingFlag(mBlock, asSet(mUri));
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(Set<URI> changedUris) {
            // The callback is told of success first, and the events are posted afterwards, one
            // IBlockedStateChangedEvent per changed URI. No event is posted when the returned set
            // is empty.
            mCallback.onSuccess();

            for (final URI uri : changedUris) {
                // The loop variable is final so the anonymous event can capture it; each event
                // returns its own URI.
                mEventBus.post(new IBlockedStateChangedEvent() {
                    @Override
                    public URI getUri() {
                        return uri;
                    }
                });
            }
        }
    }

    class IsBlockedUriTask implements ICrossThreadTask {
        private final URI mUri;
        private final IIsBlockedCallback mCallback;

        IsBlockedUriTask(URI uri, IIsBlockedCallback callback) {
            mUri = uri;
            mCallback = callback;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public boolean queryDatabase() throws PersistenceException {
            return mPersister.get().isBlocked(mUri);
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(boolean isBlocked) {
            mCallback.onSuccess(isBlocked);
        }
    }

    class GetBlockedUrisTask implements ICrossThreadTask {
        private final IGetBlockedUrisCallback mCallback;

        GetBlockedUrisTask(IGetBlockedUrisCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            mCallback.onFailure(e);
        }

        @InvokeIn(order=1, thread=ThreadType.RESOURCE)
        public Set<URI> queryDatabase() throws PersistenceException {
            return mPersister.get().getBlockedUris();
        }

        @InvokeIn(order=2, thread=ThreadType.BUSINESS)
        public void notifyCallbacks(Set<URI>  uris) {
            mCallback.onSuccess(uris);
        }
    }

    /**
     * Builds a mutable one-element TreeSet; URI is Comparable, so the TreeSet accepts it.
     */
    private static <T> Set<T> asSet(T value) {
        Set<T> set = new TreeSet<>();
        set.add(value);
        return set;
    }
}
