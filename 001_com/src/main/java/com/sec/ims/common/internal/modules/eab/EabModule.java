/*
 * Keeps the enhanced address book in step with the device contact list and with capability
 * polling. EabModuleSupervisor calls the lifecycle methods. onStart picks a no-persistence
 * strategy, and that strategy is swapped for a persistence-backed one while authenticated.
 * onConfigured subscribes to contact events and runs a full discovery pass. Each event or block
 * request is validated, handed to the current strategy, and the URI sets the strategy reports back
 * are then added to or removed from capability polling. Failures along the way are only logged.
 */
package com.sec.ims.common.internal.modules.eab;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.internal.modules.eab.persistence.IPersisterStrategy;
import com.sec.ims.common.internal.modules.eab.persistence.IPersisterStrategyFactory;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;
import java.util.Set;

@Singleton
public class EabModule implements IEnhancedAddressBook {

    private static final String LOG_TAG = EabModule.class.getSimpleName();
    private final IBusinessExecutor mBusinessExecutor;
    private final IEventBus mEventBus;
    private final ITaskQueue mTaskQueue;
    private final IContactList mContactList;
    private final ICapabilityDiscovery.IPolling mCapabilityPolling;

    private final IPersisterStrategyFactory mPersisterStrategyFactory;
    private final ITypeTranslator<com.sec.ims.common.external.platform.IContact, IContact> mContactTranslator;

    /**
     * Null until onStart, so every public method needs onStart to have run first. After that it
     * always points at either the no-persistence or the persistence strategy.
     */
    private IPersisterStrategy mPersisterStrategy;


    @Inject
    public EabModule(IBusinessExecutor businessExecutor, IEventBus eventBus, ITaskQueue taskQueue,
                     IContactList contactList, ICapabilityDiscovery.IPolling capabilityPolling,
                     IPersisterStrategyFactory persisterStrategyFactory,
                     ITypeTranslator<com.sec.ims.common.external.platform.IContact, IContact> contactTranslator) {
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null");
        Preconditions.checkArgument(taskQueue != null, "taskQueue can't be NULL");
        Preconditions.checkArgument(contactList != null, "contactList can't be null");
        Preconditions.checkArgument(capabilityPolling != null, "capabilityPolling can't be null");
        Preconditions.checkArgument(persisterStrategyFactory != null, "persisterStrategyFactory can't be NULL");
        Preconditions.checkArgument(contactTranslator != null, "contactTranslator can't be NULL");

        mBusinessExecutor = businessExecutor;
        mEventBus = eventBus;
        mTaskQueue = taskQueue;
        mContactList = contactList;
        mCapabilityPolling = capabilityPolling;
        mPersisterStrategyFactory = persisterStrategyFactory;
        mContactTranslator = contactTranslator;
    }

    public void onStart() {
        mPersisterStrategy = mPersisterStrategyFactory.createNoPersistenceStrategy();
        // The same queue is passed to the persistence strategy in onPersisterAvailable, so it is
        // already processing when that strategy starts using it.
        mTaskQueue.startProcessing();
    }

    public void onPersisterAvailable(Lazy<IEabPersistence> persister) {
        Preconditions.checkArgument(persister != null, "persister can't be null");
        mPersisterStrategy = mPersisterStrategyFactory.createPersistenceStrategy(mTaskQueue, persister);
    }

    public void onConfigured() {
        mEventBus.register(this);
        // Contact events are delivered only between this register call and the unregister in
        // onLostConfiguration. The full discovery pass also runs again on every configuration.
        mBusinessExecutor.execute(new AllContactsDiscoveryTask());
    }

    public void onLostConfiguration() {
        mEventBus.unregister(this);
    }

    public void onPersisterLost() {
        // Calls made after authentication is lost go to the no-persistence strategy.
        mPersisterStrategy = mPersisterStrategyFactory.createNoPersistenceStrategy();
    }

    public void onStop() {
        mTaskQueue.stopProcessing();
    }

    /**
     * The public block and lookup methods all work the same way: reject a null uri or callback
     * with IllegalArgumentException, then delegate, with the callback receiving the result.
     */
    @Override
    public void isBlocked(URI uri, IIsBlockedCallback callback) throws IllegalArgumentException {
        Preconditions.checkArgument(uri != null, "uri can't be null");
        Preconditions.checkArgument(callback != null, "callback can't be null");

        mPersisterStrategy.isBlocked(uri, callback);
    }

    @Override
    public void getBlockedUris(IGetBlockedUrisCallback callback) throws IllegalArgumentException {
        Preconditions.checkArgument(callback != null, "callback can't be null");

        mPersisterStrategy.getBlockedUris(callback);
    }

    @Override
    public void blockUri(URI uri, IBlockedStateChangeCallback callback) throws IllegalArgumentException {
        Preconditions.checkArgument(uri != null, "uri can't be null");
        Preconditions.checkArgument(callback != null, "callback can't be null");

        mPersisterStrategy.blockUri(uri, callback);
    }

    @Override
    public void unblockUri(URI uri, IBlockedStateChangeCallback callback) throws IllegalArgumentException {
        Preconditions.checkArgument(uri != null, "uri can't be null");
        Preconditions.checkArgument(callback != null, "callback can't be null");

        mPersisterStrategy.unblockUri(uri, callback);
    }

    @Override
    public void fetchPhoneNumber(URI uri, IFetchPhoneNumberCallback callback) throws IllegalArgumentException {
        Preconditions.checkArgument(uri != null, "uri can't be null");
        Preconditions.checkArgument(callback != null, "callback can't be null");

        mPersisterStrategy.fetchPhoneNumber(uri, callback);
    }

    @Subscribe
    public void onContactAdded(IContactList.IContactListAddEvent event) {
        Log.d(LOG_TAG, "onContactAdded");

        final IContact contact = mContactTranslator.translate(event.getContact());
        // The strategy decides which URIs are really new; only those it reports in onSuccess are
        // added to polling, so an empty set adds nothing.
        mPersisterStrategy.addContact(contact, new IPersisterStrategy.IAddContactCallback() {

            @Override
            public void onSuccess(Set<URI> addedUris) {
                Log.df(LOG_TAG, "adding to polling %s", addedUris);

                for (URI uri : addedUris) {
                    mCapabilityPolling.addToDiscovery(uri, new PollingAddCallback());
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                Log.e(LOG_TAG, "Error adding contact: " + contact, reason);
            }
        });
    }

    @Subscribe
    public void onContactRemoved(IContactList.IContactListRemEvent event) {
        Log.d(LOG_TAG, "onContactRemoved");

        final IContact contact = mContactTranslator.translate(event.getContact());
        mPersisterStrategy.removeContact(contact, new IPersisterStrategy.IRemoveContactCallback() {
            @Override
            public void onSuccess(Set<URI> removedUris) {
                Log.df(LOG_TAG, "removing from polling %s", removedUris);

                for (URI uri : removedUris) {
                    mCapabilityPolling.removeFromDiscovery(uri, new PollingRemoveCallback());
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                Log.e(LOG_TAG, "Error removing contact: " + contact, reason);
            }
        });
    }

    @Subscribe
    public void onContactModified(IContactList.IContactListModEvent event) {
        Log.d(LOG_TAG, "onContactModified");

        final IContact contact = mContactTranslator.translate(event.getContact());
        // A modification can both add and drop URIs, so both sets from the strategy are applied to
        // polling in turn.
        mPersisterStrategy.modifyContact(contact, new IPersisterStrategy.IModifyContactCallback() {
            @Override
            public void onSuccess(Set<URI> addedUris, Set<URI> removedUris) {
                Log.df(LOG_TAG, "adding to polling %s", addedUris);
                Log.df(LOG_TAG, "removing from polling %s", removedUris);

                for (URI uri : addedUris) {
                    mCapabilityPolling.addToDiscovery(uri, new PollingAddCallback());
                }

                for (URI uri : removedUris) {
                    mCapabilityPolling.removeFromDiscovery(uri, new PollingRemoveCallback());
                }
            }

            @Override
            public void onFailure(Throwable reason) {
                Log.e(LOG_TAG, "Error modifying contact: " + contact, reason);
            }
        });
    }

    /**
     * Polling success is ignored and errors are only logged; nothing is retried and the address
     * book is not rolled back.
     */
    private class PollingRemoveCallback implements ICapabilityDiscovery.IPolling.IPollingCallback {
        @Override
        public void onSuccess(URI uri) {}

        @Override
        public void onError(URI uri, Exception e) {
            Log.e(LOG_TAG, "Error removing URI from polling: " + uri, e);
        }
    }

    private static class PollingAddCallback implements ICapabilityDiscovery.IPolling.IPollingCallback {
        @Override
        public void onSuccess(URI uri) {}

        @Override
        public void onError(URI uri, Exception e) {
            Log.e(LOG_TAG, "Error adding URI to polling: " + uri, e);
        }
    }

    /**
     * Full discovery split across threads: the contact list is read on the resource thread, then
     * translated and merged on the business thread. The InvokeIn order values set the sequence,
     * and each step's parameter type matches the type the step before it returns.
     */
    private class AllContactsDiscoveryTask implements ICrossThreadTask {
        @InvokeIn(order = 0, thread = ThreadType.RESOURCE)
        public Iterable<com.sec.ims.common.external.platform.IContact> getAllContacts() {
            return mContactList.getContacts();
        }

        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public List<IContact> translateContacts
                (Iterable<com.sec.ims.common.external.platform.IContact> untranslated) {
            List<IContact> contacts = Lists.newArrayList();
            for (com.sec.ims.common.external.platform.IContact contact : untranslated) {
                contacts.add(mContactTranslator.translate(contact));
            }

            return contacts;
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void addAllUrisToDiscovery(List<IContact> contacts) {
            // The strategy compares the full translated list with what it holds and reports the
            // URIs to add to and remove from polling.
            mPersisterStrategy.populateEnhancedAddressBook(contacts, new IPersisterStrategy.IPopulateContactsCallback() {
                @Override
                public void onSuccess(Set<URI> addedUris, Set<URI> removedUris) {
                    Log.df(LOG_TAG, "adding to polling %s", addedUris);
                    Log.df(LOG_TAG, "removing from polling %s", removedUris);

                    for (URI uri : addedUris) {
                        mCapabilityPolling.addToDiscovery(uri, new PollingAddCallback());
                    }

                    for (URI uri : removedUris) {
                        mCapabilityPolling.removeFromDiscovery(uri, new PollingRemoveCallback());
                    }
                }

                @Override
                public void onFailure(Throwable reason) {
                    Log.e(LOG_TAG, "Error populating contacts", reason);
                }
            });
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            // Only logged; no fallback or retry is started here.
            Log.e(LOG_TAG, "AllContactsDiscoveryTask error in resource thread", e);
        }
    }
}
