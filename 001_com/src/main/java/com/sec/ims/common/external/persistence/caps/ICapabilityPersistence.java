package com.sec.ims.common.external.persistence.caps;

import com.google.common.base.Optional;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Pair;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The Capability Persistence interface to be used by client modules of this layer.
 */
public interface ICapabilityPersistence {

    /**
     * Save the version string of the capability persistence layer.
     * 
     * @param version Version to save
     * @throws PersistenceException Failed to save the version string
     */
    void saveVersion(String version) throws PersistenceException;

    /**
     * Read the saved version string of the capability persistence layer.
     * 
     * @return Persisted version string or <code>null</code> if not exists
     * @throws PersistenceException Failed to read the version string
     */
    String readVersion() throws PersistenceException;

    /**
     * Set the capabilities, online and rcs-enabled status of contacts.<br>
     * Prerequisite: all of the contacts must be added to the capability database by
     * {@link #insertUrisToCapabilityDatabase(Set)}.
     * 
     * @param capabilities Map from URI to capability indication set
     * @param onlineStatus Map from URI to online status
     * @param rcsEnabledStatus Map from URI to RCS-enabled status
     * @throws NullPointerException capabilities, onlineStatus or rcsEnabledStatus is <code>null</code>
     * @throws PersistenceException Failed to set the URI capabilities
     * @see #insertUrisToCapabilityDatabase(Set)
     */
    void setUrisCapabilities(Map<URI, Set<CapabilityIndicator>> capabilities, Map<URI, Boolean> onlineStatus, Map<URI, Boolean> rcsEnabledStatus) throws NullPointerException,
            PersistenceException;

    /**
     * Delete URIs from the capability database. All related information (such as capabilities, timestamp, capability
     * indicators, etc.) will be deleted as well.
     * 
     * @param uris Contacts to delete
     * @return URIs which were deleted (intersection between the set to delete and the set which was stored in the
     *         database)
     * @throws NullPointerException
     * @throws PersistenceException Failed to delete the URIs
     */
    Set<URI> deleteUrisFromCapabilityDatabase(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Insert URIs to the capability database. If a URI was already inserted to the database this is a no-op.
     * 
     * @param uris Contacts to insert
     * @return URIs which were added to the database (URIs which were stored before will not be in the returned set)
     * @throws NullPointerException
     * @throws PersistenceException Failed to insert the URIs
     */
    Set<URI> insertUrisToCapabilityDatabase(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get the URIs from the given set of {@code uris} that exist in the capabilities database.
     * 
     * @param uris Look for these URIs
     * @return The URIs which were found in the database
     * @throws NullPointerException
     * @throws PersistenceException Failed to read the URIs
     */
    Set<URI> checkUrisInDatabase(Set<URI> uris) throws PersistenceException, NullPointerException;

    /**
     * Get the capabilities information for given URIs.
     * 
     * @param uris  URIs to read data from
     * @return For each URI, a set of the Capabilities indications and timestamp.<br>
     *         On mapping to absent - the URI is not in the capabilities database. Capabilities indication map is
     *         {@code null} if the URI is in the database, but its capabilities information is not set yet or the
     *         contact's capabilities were invalidated and not refreshed yet.<br>
     *         For fields that were not set {@code null} is returned 
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    Map<URI, Optional<CapabilitiesInfo>> getCapabilities(Set<URI> uris) throws PersistenceException, NullPointerException;

    /**
     * Get the capability indicators for given URIs
     * 
     * @param uris URIs to look for
     * @return For each URI, the set of capability indicators and timestamp or absent if not found.<br>
     *         On mapping to absent - capabilities were not revealed yet OR doesn't found any items related to the URI.<br>
     *         If not {@code null}, {@code value.first} is the set of capability indications while {@code value.second}
     *         is the timestamp. Timestamp is {@code null} if the capabilities were invalidated and not refreshed yet.
     *         For empty capabilities, empty set will be returned rather than {@code null}.
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    @Deprecated
    Map<URI, Optional<Pair<Set<CapabilityIndicator>, Date>>> getCapabilitiesForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get the capability timestamp for given URIs
     * 
     * @param uris URIs to look for
     * @return For each URI, the capabilities timestamp where the value of the capabilities timestamp itself may be
     *         {@code null} in case the capabilities were invalidated and not refreshed yet.
     *         Each URI points to an absent value if either the requested URI was not found in the database or the
     *         capabilities were not revealed yet.
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    @Deprecated
    Map<URI, Optional<Date>> getCapabilitiesTimestampForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get the contacts' online status for given URIs
     * 
     * @param uris URIs to look for
     * @return For each URI, pair of online status value and timestamp or absent if not found. <br>
     *         On mapping to absent - initial online status was not revealed yet OR doesn't found any items related to
     *         the URI.<br>
     *         If not {@code null}, {@code value.first} is the online status and {@code value.second} is the timestamp,
     *         which is {@code null} value if the capabilities were
     *         invalidated and not refreshed yet.
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    @Deprecated
    Map<URI, Optional<Pair<Boolean, Date>>> getOnlineStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get the contacts' RCS enabled status for given URIs
     * 
     * @param uris URIs to look for
     * @return For each URI, pair of RCS enabled status value and timestamp or absent if not found. <br>
     *         On mapping to absent - initial RCS enabled status was not revealed yet OR doesn't found any items related
     *         to the URI.<br>
     *         If not {@code null}, {@code value.first} is the RCS enabled status and {@code value.second} is the
     *         timestamp, which is {@code null} value if the capabilities were invalidated and not refreshed yet.
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    @Deprecated
    Map<URI, Optional<Pair<Boolean, Date>>> getRcsEnabledStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get whether the given URIs are discoverable by presence.
     * 
     * @param uris URIs to look for
     * @return For each URI, the discoverability by presence flag or absent if not found
     * @throws NullPointerException
     * @throws PersistenceException Failed to read data from the database
     */
    Map<URI, Optional<Boolean>> getDiscoverabilityByPresenceForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

    /**
     * Get the URIs which meet conditions for polling-based capability exchange.
     * 
     * All conditions are checked inside the persistence implementation to avoid inconsistency between different
     * transactions.
     * 
     * @param discoveredSinceTimestamp Timestamp in which RCS contacts should be discovered after this threshold, AND
     *            in which the capabilities are stale (<code>null</code> value skips this condition)
     * @return the URIs which meet conditions for polling
     * @throws PersistenceException Failed to read data from the database
     */
    Set<URI> getUrisMeetingConditionsForPollingByOptions(Date discoveredSinceTimestamp) throws NullPointerException, PersistenceException;

    /**
     * Get the URIs which meet conditions for polling-based PRESENCE.
     * 
     * All conditions are checked inside the persistence implementation to avoid inconsistency between different
     * transactions.
     * 
     * @param discoveredSinceTimestamp Timestamp in which RCS contacts should be discovered after this threshold AND in
     *            which the capabilities are stale (<code>null</code> value skips this condition)
     * @return Set of URIs which meet conditions for polling by presence
     * @throws PersistenceException Failed to read data from the database
     */
    Set<URI> getUrisMeetingConditionsForPollingByPresence(Date discoveredSinceTimestamp) throws NullPointerException, PersistenceException;

    /**
     * Invalidate to Capabilities timestamp field of all contacts in the databse. <br>
     * For more details see {@link #setUrisCapabilities(Map, Map, Map)}.
     */
    void invalidateCapabilitiesForAllUrisInDatabase() throws PersistenceException;

    /**
     * Get all URIs that were registered as RCS enabled.
     * 
     * @return the map of URIs with the timestamp when the corresponding RCS enabled status was changed 
     *          from <tt>false</tt> to <tt>true</tt>
     * @throws PersistenceException
     */
    Map<URI, Date> getRcsEnabledUris() throws PersistenceException;

    /**
     * Get all URIs that are RCS enabled and online.
     *
     * @return the map of URIs with the timestamp when the contact has
     *          changed their status to RCS online
     * @throws PersistenceException
     */
    Map<URI, Date> getRcsOnlineUris() throws PersistenceException;

}
