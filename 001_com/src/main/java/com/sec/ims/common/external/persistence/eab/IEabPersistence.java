package com.sec.ims.common.external.persistence.eab;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.eab.IContact;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * The EAB Contacts Persistence interface to be used by client modules of this layer.
 */
public interface IEabPersistence {

    /**
     * Check if the given URI is in the block list.
     * 
     * @param uri URI to check
     * @return <code>true</code> if the URI is in the block list
     * @throws PersistenceException Failed to read the block list status from the database
     */
    boolean isBlocked(URI uri) throws PersistenceException;

    /**
     * Add/Remove contacts to/from the block list.
     * 
     * @param block <code>true</code> to add, <code>false</code> - remove from the block list
     * @param uris Set of contact URIs to update their block status
     * @return Set of URIs that were actually changed
     * @throws PersistenceException Failed to change the block list status for the contacts
     */
    Set<URI> setBlockingFlag(boolean block, Set<URI> uris) throws PersistenceException;

    /**
     * Get all URIs that are in the BL.
     * 
     * @return Set of URIs that are currently block-listed
     * @throws PersistenceException Failed to read the Block list from the database
     */
    Set<URI> getBlockedUris() throws PersistenceException;

    /**
     * Add contacts to the EAB database.
     * 
     * @param contacts List of contacts to add
     * @throws PersistenceException Failed to add the contacts
     */
    Set<URI> populateEnhancedAddressBook(List<IContact> contacts) throws PersistenceException;

    /**
     * Add a new contact to the EAB database.
     * 
     * @param contact Contact to add
     * @return Set of URIs that were generated according to the contact ID
     * @throws PersistenceException Failed to insert the contact to the database
     */
    Set<URI> insertContact(IContact contact) throws PersistenceException;

    /**
     * Update an existing contact.<br>
     * 
     * @param contact Contact to update
     * @return Set of all URIs that were updated according to the contact ID
     * @throws PersistenceException Failed to update the contact
     */
    Set<URI> updateContact(IContact contact) throws PersistenceException;

    /**
     * Delete all URIs of a contact.<br>
     * 
     * @param contact Contact to delete
     * @return Set of all URIs that were deleted from the given contact
     * @throws PersistenceException Failed to delete the contact
     */
    Set<URI> removeContact(IContact contact) throws PersistenceException;

    /**
     * Get a contact from the database according to the contact ID attribute of the contact.<br>
     * 
     * @param contactId ID of the contact
     * @return Contacts object or {@code null}
     * @throws PersistenceException Could not get the contact (for example it fails to read data from the database)
     */
    @CheckForNull IContact getContactById(String contactId) throws PersistenceException;

    /**
     * Get contacts that contain the given URI.<br>
     * 
     * @param uri URI to look for
     * @return Set of matching {@link IContact} objects
     * @throws PersistenceException Could not get the contact (for example it fails to read data from the database)
     */
    Set<IContact> getContactsByUri(URI uri) throws PersistenceException;

    /**
     * Get the phone number of a contact by given URI
     * @param uri A URI of the contact to use for the lookup
     * @return Phone number of the URI or {@code null} if there is still no phone number related to the URI
     * @throws PersistenceException
     */
    @CheckForNull String getPhoneNumber(URI uri) throws PersistenceException;

    /**
     * Get the overall number of contacts that contain each given URI
     * 
     * @param uriSet uris to test
     * @return Map from URI to the number of contacts that contain this URI in the database
     * @throws PersistenceException
     */
    Map<URI, Long> getUriContactsCount(Set<URI> uriSet) throws PersistenceException;

}
