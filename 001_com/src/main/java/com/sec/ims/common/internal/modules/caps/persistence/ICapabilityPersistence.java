/*
 * Declares the contract for a per-URI capability store. Batch lookups take a set of URIs and
 * return maps whose values are Optional, so an entry may carry no data. Writes insert, update or
 * delete whole sets, and several of them report which URIs they actually touched. Many lookups
 * pair a flag or capability set with the Date it was recorded. A separate long version value is
 * saved and read on its own. Every operation can throw PersistenceException, and those taking
 * arguments also declare NullPointerException.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import com.google.common.base.Optional;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Pair;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The sets returned by insert, check and delete hold only URIs from the input and can be smaller
 * than it. For example, inserting three URIs where one already exists reports only the two new
 * ones. setUrisCapabilities takes three URI-keyed maps with different null rules: capabilities and
 * discoverabilityByPresence must be non-null, while remarks may be null or hold null entries. The
 * two no-argument getters return an empty map, not null, when no URI matches. The version passed
 * to saveVersion is what readVersion returns later.
 */
public interface ICapabilityPersistence {

	/**
	 * Get Map<URI, Pair<Set<CapabilityIndicator>, lastUpdate>>
	 * @param uris set of URI's
	 * @return map URI, CapabilitySet, Timestamp
	 */
	public Map<URI, Optional<Pair<Set<CapabilityIndicator>, Date>>> getCapabilitiesForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Get capabilities timestamp for previously defined set of uris
	 * @return Map URI, Timestamp
	 * @throws PersistenceException in case of any problem
	 * @throws NullPointerException in case argument is null
	 */
	public Map<URI, Optional<Date>> getCapabilitiesTimestampForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Get URI discoverability by presence
	 */
	public Map<URI, Optional<Boolean>> getDiscoverabilityByPresenceForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Get set of uris satisfying conditions criteria for polling by presence 
	 * @return set of URI's
	 * @throws PersistenceException in case of any problem
	 */
	public Set<URI> getUrisMeetingConditionsForPollingByPresence(Date expirationDate) throws NullPointerException, PersistenceException;

	// persistence management methods

	/**
	 * Insert URI's in Capability database if it's not already exists
	 * @param uris set of URI's
	 * @return set of URI's really inserted into database
	 */
	public Set<URI> insertUrisToCapabilityDatabase(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Get Map mapping online status to URI's
	 */
	public Map<URI, Optional<Pair<Boolean, Date>>> getOnlineStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException;
	
	/**
	 * Set capabilities, discoverability and status for set of URI's
	 * 
	 * @param capabilities - argument to not be null or contain null entries. Can be empty
	 * @param remarks - argument can be null or contain null entries.
	 * @param discoverabilityByPresence - argument to not be null. Can be empty.
	 * @throws NullPointerException in case any of arguments is if set contains null entries
	 */
	public void setUrisCapabilities(Map<URI, Set<CapabilityIndicator>> capabilities, Map<URI, Boolean> remarks, Map<URI, Boolean> discoverabilityByPresence) throws NullPointerException, PersistenceException;

	/**
	 * Checks if any of URI's of a provided set is present in capability database
	 * @param uris set of URI's
	 * @return set of URI's present in database.
	 * @throws NullPointerException is thrown if argument is null or contain null entries
	 * @throws PersistenceException is thrown in case of any DB issues
	 */
	public Set<URI> checkUrisInDatabase(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Deletes specified set of URI's from Capability database
	 * 
	 * @param uris - set of URI's to be deleted
	 * @return set of URI's really deleted
	 */
	public Set<URI> deleteUrisFromCapabilityDatabase(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Set all URI entries in capability database as not fresh and CapabilitySet to UNKNOWN. 
	 */
	public void invalidateCapabilitiesForAllUrisInDatabase() throws PersistenceException;

	/**
	 * Get RCS enabled status for given URI's
	 */
	public Map<URI, Optional<Pair<Boolean, Date>>> getRcsEnabledStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException;

	/**
	 * Get uris meeting condition criteria for polling by options
	 * 
	 * @param timestampConstraint - capability information older then this timestamp is considered not fresh.
	 * @return set of URI's
	 * @throws NullPointerException in case argument is null
	 */
	public Set<URI> getUrisMeetingConditionsForPollingByOptions(Date timestampConstraint) throws NullPointerException, PersistenceException;

	/**
	 * Save current esnActVersion into persistance
	 */
	public void saveVersion(long esnActVersion) throws PersistenceException;

	/**
	 * @return last stored esnActVersion
	 */
	public long readVersion() throws PersistenceException;

	/**
	 * Get online URI's
	 * 
	 * @return Map of URI's to timestamps or empty map if no URI satisfy requirements
	 */
	public Map<URI, Date> getRcsOnlineUris() throws PersistenceException;

	/**
	 * Get RCS Enabled URI's
	 * 
	 * @return Map of URI's to timestamps or empty map if no URI satisfy requirements
	 */
	public Map<URI, Date> getRcsEnabledUris() throws PersistenceException;
}
