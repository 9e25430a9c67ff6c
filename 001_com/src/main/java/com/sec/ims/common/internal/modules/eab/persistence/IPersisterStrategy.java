/*
 * Extends the address-book interface with add, remove, modify and bulk-populate operations on
 * contacts, all asynchronous. Each operation reports through its callback, either onSuccess with
 * the affected URI sets or onFailure with the error. PersistenceAvailable backs these with the EAB
 * database, while PersistenceNotAvailable always fails them.
 */
package com.sec.ims.common.internal.modules.eab.persistence;

import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.internal.modules.eab.IContact;

import java.net.URI;
import java.util.List;
import java.util.Set;

/**
 * IPersisterStrategy is a EAB persistent layer independent interface. It exposes methods that interact with
 * EAB phone contacts and with URI block states.
 */
public interface IPersisterStrategy extends IEnhancedAddressBook {
    void modifyContact(IContact modified, IModifyContactCallback callback);

    void removeContact(IContact deleted, IRemoveContactCallback callback);

    void addContact(final IContact added, IAddContactCallback callback);

    void populateEnhancedAddressBook(List<IContact> contacts, IPopulateContactsCallback callback);

    interface IAddContactCallback {
        void onSuccess(Set<URI> addedUris);
        void onFailure(Throwable e);
    }

    interface IRemoveContactCallback {
        void onSuccess(Set<URI> removedUris);
        void onFailure(Throwable e);
    }

    /**
     * Added and removed URIs are reported separately, so a listener can react to URIs that gained
     * their first contact apart from those that lost their last.
     */
    interface IModifyContactCallback {
        void onSuccess(Set<URI> addedUris, Set<URI> removedUris);
        void onFailure(Throwable e);
    }

    interface IPopulateContactsCallback {
        void onSuccess(Set<URI> addedUris, Set<URI> removedUris);
        void onFailure(Throwable e);
    }
}
