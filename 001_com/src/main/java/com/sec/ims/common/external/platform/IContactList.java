/*
 * Gives read access to device contacts, either all at once or by id. It defines the events for a
 * contact being added, removed or modified, and each event carries the affected IContact. An older
 * URI-based lookup set is still declared but deprecated: platform URIs, platform ids by tel URI,
 * and URIs by platform id. Its URI add and remove events are deprecated with it. The InvokableIn
 * annotation limits calls to the RESOURCE thread.
 */
package com.sec.ims.common.external.platform;

import com.sec.ims.android.platform.eventsources.UnknownContactException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;

/**
 * Every method here is meant to be called only from the RESOURCE thread, unlike IAssets, which
 * also allows BUSINESS.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface IContactList {
    public List<IContact> getContacts();

    /**
     * Get device contact with given contact ID
     *
     * @param contactId
     * @return IContact    Class that represents a contact in device
     * @throws UnknownContactException  If user tries to access contacts that are
     *                                  previously synced but removed from user's
     *                                  device afterwards.
     */
    public IContact getContactById(String contactId) throws UnknownContactException;

    /**
     * Returns a Uris of the contacts.
     *
     * @deprecated
     * @return  The contact Uris.
     */
    @Deprecated
    List<URI> getPlatformContactUris();

    /**
     * Returns the platform ids of the contacts with given tel Uri.
     *
     * @deprecated
     * @param telUri
     * @return  The platform ids.
     */
    @Deprecated
    List<String> getPlatformIdByTelUri(URI telUri);

    /**
     * The method is used to get the uri of objects by the Id
     * @deprecated
     * @param platformId
     * @return The Uris of the objects.
     */
    @Deprecated
    List<URI> getUriByPlatformId(String platformId);

    /**
     * @deprecated
     */
    @Deprecated
    public interface IContactListUriAddedEvent extends IPlatform.IPlatformEvent {
        /**
         * Returns the URI of the contact that was added.
         */
        URI getChangedUri();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public interface IContactListUriRemovedEvent extends IPlatform.IPlatformEvent {
        /**
         * Returns the URI of the contact that was removed.
         */
        URI getChangedUri();
    }

    /**
     * Interface for a contact added event
     */
    public interface IContactListAddEvent extends IPlatform.IPlatformEvent {
        IContact getContact();
    }

    /**
     * Interface for a contact removed event
     */
    public interface IContactListRemEvent extends IPlatform.IPlatformEvent {
        /**
         * Carries the removed contact itself. Listeners need not call getContactById, which throws
         * UnknownContactException once a contact has been removed from the device.
         */
        IContact getContact();
    }

    /**
     * Interface for a contact modified event
     */
    public interface IContactListModEvent extends IPlatform.IPlatformEvent {
        IContact getContact();
    }
}
