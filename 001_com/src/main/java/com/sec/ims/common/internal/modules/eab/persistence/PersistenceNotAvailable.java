/*
 * Implements every strategy operation as an immediate refusal: nothing is stored or read. Each
 * request's callback receives onFailure with a PersistenceException saying persistence is
 * unavailable. Instead of calling the callback directly, each method wraps the call in a Runnable
 * and hands it to the business executor. That is the same thread type on which
 * PersistenceAvailable reports its results.
 */
package com.sec.ims.common.internal.modules.eab.persistence;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.eab.IContact;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.List;

/**
 * Persistence not available strategy. All callbacks of the interface's methods are always called with error!
 */
public class PersistenceNotAvailable implements IPersisterStrategy {
    /**
     * This is the only dependency; every method goes through it to reach the business thread.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Marked for assisted injection but has no assisted parameters, so createNoPersistenceStrategy
     * takes no arguments. A null executor throws IllegalArgumentException.
     */
    @AssistedInject
    public PersistenceNotAvailable(IBusinessExecutor businessExecutor) {
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null!");
        mBusinessExecutor = businessExecutor;
    }

    /**
     * The uri argument is neither normalized nor checked; only the callback is used.
     */
    @Override
    public void isBlocked(final URI uri, final IIsBlockedCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // A new exception is created on every call, so each failure carries its own stack
                // trace, captured when the runnable runs.
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void getBlockedUris(final IGetBlockedUrisCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void blockUri(final URI uri, final IBlockedStateChangeCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void unblockUri(final URI uri, final IBlockedStateChangeCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void fetchPhoneNumber(final URI uri, final IFetchPhoneNumberCallback callback) throws IllegalArgumentException {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void addContact(final IContact added, final IAddContactCallback callback) {
        // The contact, like every argument apart from the callback, is ignored. The callback is
        // not null-checked, so a null one throws only when the runnable runs.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void removeContact(final IContact deleted, final IRemoveContactCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void modifyContact(final IContact modified, final IModifyContactCallback callback) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }

    @Override
    public void populateEnhancedAddressBook(
            final List<IContact> contacts, final IPopulateContactsCallback callback) {
        // Even an empty contacts list is reported as a failure, never as a success with empty
        // sets.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new PersistenceException("Persistence not available!"));
            }
        });
    }
}
