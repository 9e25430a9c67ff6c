/*
 * Stores per-URI capability data (a set of capability indicators plus online, RCS-enabled and
 * discovery-by-presence flags and a timestamp) in ORMLite tables, with a bounded in-memory cache
 * of URIs in front. Reads check the cache first and query the database only for URIs not cached;
 * results are keyed by URI, with an absent Optional for URIs that have no data. Writing
 * capabilities for a URI that already has a row replaces its service link rows and updates its
 * flags; for a URI without a row, the data goes only into the cache and is written to the database
 * when that URI is later inserted. A shared map from capability service id to rebuilt
 * CapabilityIndicator is filled both when indicators are read and when they are stored, and is
 * used to find ids for indicators being written. Every public method is synchronized on the
 * instance, so the cache, the indicator map and the DAO calls are never used by two threads at
 * once.
 */
package com.sec.ims.android.ormlite.caps;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.sec.ims.common.external.persistence.caps.CapabilitiesInfo;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;
import com.sec.ims.common.internal.modules.caps.utils.FeatureTag;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.caps.utils.ServiceTuple;
import com.sec.ims.common.internal.modules.common.DatabaseClosedException;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;

import java.net.URI;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.CheckForNull;

/**
 * One instance per injector; all shared state (cache, indicator map, DAOs) is guarded by
 * synchronized public methods, and private helpers rely on being called from inside one of them.
 */
@Singleton
public class CapabilityPersister implements ICapabilityPersistence {
    private static final String TAG = CapabilityPersister.class.getSimpleName();
    /**
     * Maximum number of URI entries kept in the cache; once it is exceeded, Guava evicts entries,
     * and capabilities held only in an evicted entry (a URI with no database row) are gone.
     */
    private static final long CACHE_SIZE = 32;

    /**
     * Source of every DAO and of the connection source used for transactions; assigned once in the
     * constructor and never null afterwards.
     */
    private ICapabilityDatabaseHelper mDbHelper = null;

    // Cache of CapabilityIndicators keyed by capability service id so we don't
    // rebuild indicators that are used a lot
    private Map<Long, CapabilityIndicator> mCapabilityIndicators = null;

    /**
     * Mutable holder for the same values a URI row stores; discoveryByPresence is derived from the
     * capability set when the entry is built, and timestamp is the time the entry was created.
     */
    private static class CachedUriEntry {
        public Set<CapabilityIndicator> capabilities;
        public boolean online;
        public boolean rcsEnabled;
        public boolean discoveryByPresence;
        public Date timestamp;
        public CachedUriEntry(Set<CapabilityIndicator> capabilities,
                boolean online, boolean rcsEnabled, boolean discoveryByPresence, Date timestamp) {
            this.capabilities = capabilities;
            this.online = online;
            this.rcsEnabled = rcsEnabled;
            this.discoveryByPresence = discoveryByPresence;
            this.timestamp = timestamp;
        }
    }
    /**
     * Holds entries written by setUriCapabilities for URIs without a database row; since every
     * getter checks it first, a cached entry takes precedence over the database for that URI until
     * it is invalidated or evicted.
     */
    private final Cache<URI, CachedUriEntry> mUriCapabilityCache;
    /**
     * Used only to hold the configuration version string read and written by readVersion and
     * saveVersion.
     */
    private final SharedPreferences mCapsConfigPrefs;

    /**
     * Constructor.
     *
     * @param helper
     *            Provide instance of a {@link ICapabilityDatabaseHelper}
     * @param capsConfigPrefs
     *            Shared preferences holding the capability configuration
     */
    @Inject
    public CapabilityPersister(ICapabilityDatabaseHelper helper, @Named("caps-config") SharedPreferences capsConfigPrefs) throws PersistenceException  {
        // A null helper fails here with a NullPointerException before any DAO is touched.
        mDbHelper = Preconditions.checkNotNull(helper);
        mCapabilityIndicators = new HashMap<>();
        try {
            // Turns on ORMLite's per-DAO object cache for the three service and media tables, so
            // repeated lookups of the same row by id can be served from memory; these rows are
            // read by id often when indicators are rebuilt.
            mDbHelper.getCapabilityServiceDao().setObjectCache(true);
            mDbHelper.getServiceMediaCapabilityDao().setObjectCache(true);
            mDbHelper.getMediaCapabilityDao().setObjectCache(true);
        } catch (SQLException sqle) {
            // SQL failures during setup surface as the module's PersistenceException, keeping
            // SQLException out of the callers' signatures.
            throw new PersistenceException("Failed to instantiate capability persister", sqle);
        } catch (DatabaseClosedException e) {
            // A closed database is reported with the dedicated unavailable exception so callers
            // can tell it apart from a query failure; every method below maps it the same way.
            throw new PersisterUnavailableException();
        }

        // Cache on URIs (i.e. uri, capability indicators)
        mUriCapabilityCache = CacheBuilder.newBuilder().maximumSize(CACHE_SIZE).build();

        // Checked last, so a null prefs argument still throws NullPointerException, but only after
        // the DAO object caches have been switched on.
        mCapsConfigPrefs = Preconditions.checkNotNull(capsConfigPrefs, "capsConfigPrefs");
    }

    // Build a complete representation of a capability service (i.e. a CapabilityIndicator)
    // from data in our database
    private CapabilityIndicator buildCapabilityIndicator(CapabilityService capabilityService) throws SQLException, PersistenceException {
        // Reads the media capability rows linked to this service through the DAO's own join query;
        // the names go into a set, so a name linked twice appears once.
        List<MediaCapability> mediaCapabilitites = mDbHelper.getCapabilityServiceDao().queryAllMediaCapability(capabilityService);
        Set<String> media = new HashSet<>();

        for (MediaCapability mediaCapability : mediaCapabilitites) {
            media.add(mediaCapability.getName());
        }

        // The indicator is rebuilt from the stored tag, service id, version and media names;
        // lookupCapabilityServiceId later finds it by equals, so this rebuild has to produce
        // values equal to the ones storeCapabilityIndicator split up.
        ServiceTuple serviceTuple = new ServiceTuple(capabilityService.getServiceId(), capabilityService.getVersion(), media);
        FeatureTag featureTag = new FeatureTag(capabilityService.getTag());

        return new CapabilityIndicator(featureTag, serviceTuple);
    }

    /**
     * Returns the subset of the given URIs that have a row, using one IN query; a URI that exists
     * only in the cache is not counted.
     */
    @Override
    public synchronized Set<URI> checkUrisInDatabase(Set<URI> uris) throws PersistenceException, NullPointerException {
        Preconditions.checkNotNull(uris);
        Set<URI> results = new HashSet<>();
        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            // Only the uri column is read, so the returned objects carry nothing but the URI.
            queryBuilder.selectColumns("uri");
            queryBuilder.where().in("uri", uris);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                results.add(uriCapability.getUri());
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Checking URIs in database failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    /**
     * Delete all capability information about this uri, i.e. all the row of the uri relations and the UriCapability.
     *
     * @param uri
     *            Uri pojo
     * @throws PersistenceException
     */
    private boolean deleteUriFromCapabilityDatabase(URI uri) throws NullPointerException, IllegalArgumentException, PersistenceException {
        // Stays false when no row exists, so a URI that was never inserted is left out of the
        // caller's deleted set; the URI cache is not touched here.
        boolean deleted = false;
        Preconditions.checkNotNull(uri);
        try {
            UriCapability uriCapability = getUriCapability(uri);
            if (uriCapability != null) {
                // delete UriCapabilityService rows referring the uri id
                DeleteBuilder<UriCapabilityService, Long> deleteRelation = mDbHelper.getUriCapabilityServiceDao().deleteBuilder();
                // Passing the UriCapability object lets ORMLite compare the foreign column with
                // that row's id.
                deleteRelation.where().eq("uri_capability_id", uriCapability);

                // Link rows go first, so no UriCapabilityService row is left pointing at a uri id
                // that no longer exists.
                mDbHelper.getUriCapabilityServiceDao().delete(deleteRelation.prepare());

                // delete UriCapability row referring the uri id
                int result = mDbHelper.getUriCapabilityDao().delete(uriCapability);
                // Reports success only when the delete actually removed a row.
                if (result > 0)
                    deleted = true;
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Deleting URI from capability database failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return deleted;
    }

    /**
     * Deletes each URI with its own calls and no enclosing transaction here; if one fails, the
     * exception propagates and the URIs already deleted stay deleted. The returned set holds only
     * URIs whose row was removed.
     */
    @Override
    public synchronized Set<URI> deleteUrisFromCapabilityDatabase(Set<URI> uris) throws NullPointerException, IllegalArgumentException, PersistenceException {
        // Verify argument (uris must not be null)
        Preconditions.checkNotNull(uris);

        Set<URI> deletedUris = Sets.newHashSet();
        for (URI uri : uris) {
            if (deleteUriFromCapabilityDatabase(uri))
                deletedUris.add(uri);
        }
        return deletedUris;
    }

    /**
     * Merges two per-key Optional maps, taking keys from the first map only. An absent first value
     * gives an absent result whatever the second map holds; a present first value is paired with
     * the second's value, or with valueForAbsent when the second map lacks the key or holds
     * absent. Example: first {a: x, b: absent}, second {} and valueForAbsent D gives {a: (x, D),
     * b: absent}.
     */
    private <K, F, S> Map<K, Optional<Pair<F, S>>> mergeMaps(Map<K, Optional<F>> first, Map<K, Optional<S>> second, S valueForAbsent) {
        Map<K, Optional<Pair<F, S>>> result = Maps.newHashMap();
        Optional<S> s;
        S secondValue;
        for (K key : first.keySet()) {
            if (first.get(key).isPresent()) {
                s = second.get(key);
                if (s == null || !s.isPresent()) {
                    secondValue = valueForAbsent;
                } else {
                    secondValue = s.get();
                }

                result.put(key, Optional.of(Pair.create(first.get(key).get(), secondValue)));
            } else {
                Optional<Pair<F, S>> absent = Optional.absent();
                result.put(key, absent);
            }
        }
        return result;
    }

    /**
     * Returns, for each URI, its cached capability set, or the set rebuilt from the link table, or
     * absent when there is no row; the database is queried once for all uncached URIs, plus one
     * link query per row found.
     */
    private Map<URI, Optional<Set<CapabilityIndicator>>> getOptionalCapabilitiesForUris(Set<URI> uris) throws PersistenceException {
        Preconditions.checkNotNull(uris);
        Log.d(TAG, "getCapabilitiesForUris(uris: " + uris + ")");

        Map<URI, Optional<Set<CapabilityIndicator>>> result = Maps.newHashMap();
        Set<URI> urisNotCached = new HashSet<>();
        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                // The cache's own Set object is put in the result, not a copy.
                result.put(uri, Optional.of(entry.capabilities));
            } else {
                urisNotCached.add(uri);
            }
        }

        // When every URI is cached, the database is not touched at all.
        if (urisNotCached.size() == 0) {
            Log.d(TAG, "getCapabilitesForUris() all caps in cache");
            return result;
        }

        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            // The id column is needed because the link table is searched by uri_capability_id in
            // the next step.
            queryBuilder.selectColumns("uri", "id");
            queryBuilder.where().in("uri", urisNotCached);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                Set<Long> ids = getCapabilityServiceIdsForUriCapability(uriCapability);

                Set<CapabilityIndicator> capabilitySet = new HashSet<>();
                // Put into the result before it is filled; the same set object is then filled
                // below. A row with no links therefore yields a present but empty set, unlike a
                // missing row.
                result.put(uriCapability.getUri(), Optional.of(capabilitySet));

                for (Long id : ids) {
                    // Each service id is turned into an indicator only once per persister
                    // instance; the shared map then serves later reads and the id lookups in
                    // setUriCapabilities.
                    if (!mCapabilityIndicators.containsKey(id)) {
                        mCapabilityIndicators.put(id, buildCapabilityIndicator(getCapabilityServiceById(id)));
                    }
                    capabilitySet.add(mCapabilityIndicators.get(id));
                }
            }
            // Uncached URIs with no row get absent, so every requested URI appears as a key in the
            // result.
            for (URI uri : urisNotCached) {
                if (!result.containsKey(uri)) {
                    Optional<Set<CapabilityIndicator>> absent = Optional.absent();
                    result.put(uri, absent);
                }
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Failed fetching capability indicators for URIs", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return result;
    }

    /**
     * Capabilities and timestamps are fetched in two separate passes, each checking the cache on
     * its own, and then joined by mergeMaps; a URI with capabilities but no timestamp is given
     * Date(0).
     */
    @Override
    public synchronized Map<URI, Optional<Pair<Set<CapabilityIndicator>, Date>>> getCapabilitiesForUris(Set<URI> uris) throws PersistenceException {
        Preconditions.checkNotNull(uris);


        Map<URI, Optional<Set<CapabilityIndicator>>> capabilities = getOptionalCapabilitiesForUris(uris);
        Map<URI, Optional<Date>> timestamps = getOptionalCapabilitiesTimestampForUris(uris);

        return mergeMaps(capabilities, timestamps, new Date(0));
    }

    private Map<URI, Optional<Date>> getOptionalCapabilitiesTimestampForUris(Set<URI> uris) throws NullPointerException, IllegalArgumentException, PersistenceException {

        Preconditions.checkNotNull(uris);

        // Every requested URI ends up with an entry: cached ones get the entry's creation time,
        // the rest a stored time or absent.
        Map<URI, Optional<Date>> results = Maps.newHashMap();
        Set<URI> notCachedUris = new HashSet<>();

        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                results.put(uri, Optional.of(entry.timestamp));
            } else {
                notCachedUris.add(uri);
            }
        }

        // All URIs cached means no query is needed.
        if (notCachedUris.size() == 0) {
            return results;
        }

        // URIs are set to absent first and then overwritten for each row found, so only URIs
        // without a row stay absent.
        for (URI uri : notCachedUris) {
            Optional<Date> absent = Optional.absent();
            results.put(uri, absent);
        }

        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            // The timestamp column holds seconds; only it and uri are selected.
            queryBuilder.selectColumns("uri", "timestamp").where().in("uri", notCachedUris);

            List<UriCapability> list = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability l : list) {
                Long timestamp = l.getTimestamp();
                // A row whose timestamp is null is reported as Date(0), the same value invalidated
                // rows (timestamp 0) produce.
                if (timestamp == null) timestamp = 0L;
                // Seconds are turned into milliseconds for Date; for example a stored 90 becomes
                // new Date(90000).
                results.put(l.getUri(), Optional.of(new Date(timestamp*1000)));
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching timestamps for URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        return results;
    }

    @Override
    public synchronized Map<URI, Optional<Date>> getCapabilitiesTimestampForUris(Set<URI> uris) throws NullPointerException, IllegalArgumentException, PersistenceException {
        return getOptionalCapabilitiesTimestampForUris(uris);
    }

    private CapabilityService getCapabilityServiceById(Long id) throws SQLException, PersistenceException {
        // Looks the service row up by primary key; with the object cache on, a repeated id can be
        // answered from memory.
        return mDbHelper.getCapabilityServiceDao().queryForId(id);
    }

    /**
     * Returns the distinct capability service ids linked to one URI row; only
     * capability_service_id is selected, so the foreign object on each result carries nothing but
     * its id, which is all that is read.
     */
    private Set<Long> getCapabilityServiceIdsForUriCapability(UriCapability uriCapability) throws SQLException, PersistenceException {
        QueryBuilder<UriCapabilityService, Long> query = mDbHelper.getUriCapabilityServiceDao().queryBuilder();
        query.selectColumns("capability_service_id");
        query.where().eq("uri_capability_id", uriCapability);

        List<UriCapabilityService> results = mDbHelper.getUriCapabilityServiceDao().query(query.prepare());

        Set<Long> ids = new HashSet<>();
        for (UriCapabilityService uriCapService : results) {
            ids.add(uriCapService.getCapabilityService().getId());
        }
        return ids;
    }

    /**
     * Cached entries answer from the flag derived when they were cached; other URIs are answered
     * from the discovery_by_presence column, with absent for URIs without a row.
     */
    @Override
    public synchronized Map<URI, Optional<Boolean>> getDiscoverabilityByPresenceForUris(Set<URI> uris) throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uris);

        Map<URI, Optional<Boolean>> results = Maps.newHashMap();
        Set<URI> notCachedUris = new HashSet<>();

        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                results.put(uri, Optional.of(entry.discoveryByPresence));
            } else {
                notCachedUris.add(uri);
            }
        }

        if (notCachedUris.size() == 0) {
            return results;
        }

        // Absent first, then overwritten for each row found, so every requested URI is a key in
        // the result.
        for (URI uri : notCachedUris) {
            Optional<Boolean> absent = Optional.absent();
            results.put(uri, absent);
        }

        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            queryBuilder.selectColumns("discovery_by_presence", "uri").where().in("uri", notCachedUris);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());

            for (UriCapability uriCapability : uriCapabilities) {
                results.put(uriCapability.getUri(), Optional.of(uriCapability.isDiscoveryByPresence()));
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching discoverability by presnece for URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    /**
     * Same cache-then-database pattern for the online column: cached value, stored value, or
     * absent when there is no row.
     */
    private Map<URI, Optional<Boolean>> getOptionalOnlineStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uris);

        Map<URI, Optional<Boolean>> results = Maps.newHashMap();
        Set<URI> notCachedUris = new HashSet<>();

        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                results.put(uri, Optional.of(entry.online));
            } else {
                notCachedUris.add(uri);
            }
        }

        if (notCachedUris.size() == 0) {
            return results;
        }

        for (URI uri : notCachedUris) {
            Optional<Boolean> absent = Optional.absent();
            results.put(uri, absent);
        }

        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            queryBuilder.selectColumns("online", "uri").where().in("uri", notCachedUris);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());

            for (UriCapability uriCapability : uriCapabilities) {
                results.put(uriCapability.getUri(), Optional.of(uriCapability.isOnline()));
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching online status for URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    @Override
    public synchronized Map<URI, Optional<Pair<Boolean, Date>>> getOnlineStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uris);

        Map<URI, Optional<Boolean>> statuses = getOptionalOnlineStatusForUris(uris);
        Map<URI, Optional<Date>> timestamps = getOptionalCapabilitiesTimestampForUris(uris);

        return mergeMaps(statuses, timestamps, new Date(0));
    }

    /**
     * Same cache-then-database pattern for the rcs_enabled column.
     */
    private Map<URI, Optional<Boolean>> getOptionalRcsEnabledStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uris);

        Map<URI, Optional<Boolean>> results = Maps.newHashMap();
        Set<URI> notCachedUris = new HashSet<>();

        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                results.put(uri, Optional.of(entry.rcsEnabled));
            } else {
                notCachedUris.add(uri);
            }
        }

        if (notCachedUris.size() == 0) {
            return results;
        }

        for (URI uri : notCachedUris) {
            Optional<Boolean> absent = Optional.absent();
            results.put(uri, absent);
        }

        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            queryBuilder.selectColumns("rcs_enabled", "uri").where().in("uri", notCachedUris);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());

            for (UriCapability uriCapability : uriCapabilities) {
                results.put(uriCapability.getUri(), Optional.of(uriCapability.isRcsEnabled()));
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching RCS enabled flag for URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    @Override
    public synchronized Map<URI, Optional<Pair<Boolean, Date>>> getRcsEnabledStatusForUris(Set<URI> uris) throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uris);

        Map<URI, Optional<Boolean>> statuses = getOptionalRcsEnabledStatusForUris(uris);
        Map<URI, Optional<Date>> timestamps = getOptionalCapabilitiesTimestampForUris(uris);

        return mergeMaps(statuses, timestamps, new Date(0));
    }

    /**
     * Get UriCapability for this Uri
     *
     * @param uri
     * @return UriCapability or null if the row for this URI is not found.
     * @throws SQLException
     */
    @CheckForNull
    private UriCapability getUriCapability(URI uri) throws SQLException, PersistenceException {
        // Any matching row may come first; callers treat the first as the URI's only row.
        List<UriCapability> result = mDbHelper.getUriCapabilityDao().queryForEq("uri", uri);
        // Null signals that the URI has no row, which callers use to choose between the cache and
        // the database.
        return result.size() == 0 ? null : result.get(0);
    }

    /**
     * Selects stored URIs whose discovery is not by presence and that are RCS-disabled, offline,
     * or have a timestamp at or before the given date. The date is cut to whole seconds to match
     * the column; for example 5999 ms becomes 5, so a timestamp of 5 matches. Cache-only URIs are
     * never returned.
     */
    @Override
    public synchronized Set<URI> getUrisMeetingConditionsForPollingByOptions(Date date) throws PersistenceException {
        Preconditions.checkNotNull(date);

        Set<URI> results = new HashSet<>();
        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            queryBuilder.selectColumns("uri");
            // Both inner clauses are built on the same Where object and then combined by the
            // and/or calls, giving discovery_by_presence = false AND (rcs_enabled = false OR
            // online = false OR timestamp <= seconds).
            Where<UriCapability, Long> where = queryBuilder.where();
            where.and(
                where.eq("discovery_by_presence", false),
                where.or(
                    where.eq("rcs_enabled", false),
                    where.eq("online", false),
                    where.le("timestamp", date.getTime()/1000)
                )
            );
            System.out.println("PollingQuery: " + queryBuilder.prepareStatementString());

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                results.add(uriCapability.getUri());
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching URI for polling by options failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    @Override
    public synchronized Set<URI> getUrisMeetingConditionsForPollingByPresence(Date date) throws PersistenceException {
        Preconditions.checkNotNull(date);
        Set<URI> results = new HashSet<>();
        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            queryBuilder.selectColumns("uri");

            Where<UriCapability, Long> where = queryBuilder.where();
            where.and(
                where.eq("discovery_by_presence", true),
                where.or(
                    where.eq("rcs_enabled", false),
                    where.eq("online", false),
                    where.le("timestamp", date.getTime()/1000)
                )
            );

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                results.add(uriCapability.getUri());
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching URI for polling by presence failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
        return results;
    }

    /**
     * Replaces any existing cache entry for the URI; with the cache full, Guava may evict a
     * different URI's entry to make room.
     */
    private void insertToCache(URI uri, Set<CapabilityIndicator> capabilities,
            boolean isOnline, boolean isRcsEnabled) {

        // The discovery flag is derived from whether the set holds the discovery-via-presence
        // indicator, the same test setUriCapabilities uses for the database column.
        final boolean discoverable = capabilities.contains(Caps.CAPABILITIY_DISCOVERY_VIA_PRESENCE.capabilityIndicator());
        CachedUriEntry entry = new CachedUriEntry(capabilities, isOnline, isRcsEnabled, discoverable, new Date());
        mUriCapabilityCache.put(uri, entry);

    }
    /**
     * Insert the entry to the database with the input uri.
     *
     * @param uri
     *            Uri pojo
     * @throws PersistenceException
     */
    private boolean insertUriToCapabilityDatabase(URI uri) throws NullPointerException, IllegalArgumentException, PersistenceException {
        // Starts true and becomes false only when create did not report exactly one new row.
        boolean inserted = true;

        // Verify argument (uri must not be null)
        Preconditions.checkNotNull(uri);

        UriCapability uriCapability = new UriCapability();

        uriCapability.setUri(uri);

        int ret = 0;
        try {
            // create returns the number of rows inserted, so 1 means a fresh row for this URI.
            ret = mDbHelper.getUriCapabilityDao().create(uriCapability);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        } catch (RuntimeException e) {
            Throwable cause = e.getCause();
            String message = cause == null ? null : cause.getMessage();
            // an integrity constraint violation on the uri means the database already contains it
            if (!(cause instanceof SQLException) || message == null || !message.startsWith("[SQLITE_CONSTRAINT]") || !message.contains("uri")) {
                throw e;
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Inserting URI to capability database failed ", sqle);
        }
        // if insert succeeded, check if cache contains capabilities for this URI, if so, write those to dabatase
        if (1 == ret) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                setUriCapabilities(uri, entry.capabilities, entry.online, entry.rcsEnabled);
                mUriCapabilityCache.invalidate(uri);
            }
        } else {
            inserted = false;
        }
        return inserted;
    }

    /**
     * URIs already stored are filtered out first, so each remaining URI is inserted once. The
     * returned set is the input minus those already present, whatever each single insert reported.
     */
    @Override
    public synchronized Set<URI> insertUrisToCapabilityDatabase(Set<URI> uris) throws NullPointerException, PersistenceException {
        // Verify argument (uris must not be null)
        Preconditions.checkNotNull(uris);

        Set<URI> urisInDatabase = checkUrisInDatabase(uris);
        Set<URI> newUris = Sets.newHashSet(uris);
        newUris.removeAll(urisInDatabase);

        for (URI uri : newUris) {
            insertUriToCapabilityDatabase(uri);
        }
        return newUris;
    }

    @Override
    public synchronized void invalidateCapabilitiesForAllUrisInDatabase() throws PersistenceException {
        // One SelectArg is bound into the delete statement and reset for each row, so a single
        // builder serves every URI.
        final SelectArg uriId = new SelectArg();

        // The whole cache is cleared first, including entries for URIs that have no row; their
        // capabilities are not written anywhere.
        mUriCapabilityCache.invalidateAll();
        try {
            // Streams the rows instead of loading them all; the iterator holds database resources
            // until it is closed.
            CloseableIterator<UriCapability> iterator = mDbHelper.getUriCapabilityDao().closeableIterator();
            DeleteBuilder<UriCapabilityService, Long> deleteBuilder = mDbHelper.getUriCapabilityServiceDao().deleteBuilder();
            deleteBuilder.where().eq("uri_capability_id", uriId);

            try {
                while (iterator.hasNext()) {
                    UriCapability uriCapability = iterator.next();

                    // Invalidate capabilities for this URI
                    uriCapability.setTimestamp(0L);
                    mDbHelper.getUriCapabilityDao().update(uriCapability);

                    // Remove all capabilities for this URI
                    uriId.setValue(uriCapability.getId());
                    // Removes every service link for this row, so later reads return an empty
                    // capability set with Date(0).
                    mDbHelper.getUriCapabilityServiceDao().delete(deleteBuilder.prepare());
                }
            } finally {
                // Closed in finally, so a failing update or delete does not leave the iterator
                // open.
                iterator.close();
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Invalidating capabilities for all URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * Linear scan of the shared indicator map by equals; only indicators already held in the map
     * can be found, and null means none of them equals the argument.
     */
    private Long lookupCapabilityServiceId(CapabilityIndicator indicator) {
        for (Map.Entry<Long, CapabilityIndicator> entry : mCapabilityIndicators.entrySet()) {
            if (indicator.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns true when any of the given rows has exactly this name.
     */
    private boolean lookupMediaCapabilityName(String name, List<MediaCapability> mediaCaps) {
        for (MediaCapability mediaCapability : mediaCaps) {
            if (name.equals(mediaCapability.getName()))
                return true;
        }

        return false;
    }

    /**
     * Writes one URI's capabilities. Without a row they go to the cache only; with a row, its
     * service links are replaced as a whole, not merged, and the flags and timestamp are updated.
     * The flags are boxed, so a null from a map lookup fails the checks below.
     */
    private void setUriCapabilities(URI uri, Set<CapabilityIndicator> capabilities, Boolean isOnline, Boolean isRcsEnabled)
             throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(capabilities);
        Preconditions.checkNotNull(isOnline);
        Preconditions.checkNotNull(isRcsEnabled);
        Log.d(TAG, "setUriCapabilities(uri: " + uri + ", caps: " + capabilities + ")");

        try {
            // The row decides where the data goes, so the same call either caches or writes
            // depending on whether the URI was inserted before.
            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().queryForEq("uri", uri);
            // if not in database, keep the capabilities in the cache
            if (uriCapabilities.size() == 0) {
                insertToCache(uri, capabilities, isOnline, isRcsEnabled);
            } else {
                UriCapability uriCapability = uriCapabilities.get(0);

                // Remove any previous service tuples for this URI
               DeleteBuilder<UriCapabilityService, Long> deleteBuilder = mDbHelper.getUriCapabilityServiceDao().deleteBuilder();
               deleteBuilder.where().eq("uri_capability_id", uriCapability.getId());
               mDbHelper.getUriCapabilityServiceDao().delete(deleteBuilder.prepare());

               // Build a set of service ids in capabilities and remember if discoverabilty by presence is enabled or not
               Set<Long> capabilityServiceIds = new HashSet<>();
               boolean discoverByPresenceSet = false;
               // Every indicator is mapped to a service id, storing a new service row for any not
               // found in the shared map; the ids go into a set, so equal indicators give one
               // link.
               for (CapabilityIndicator capability : capabilities) {
                   Long id = lookupCapabilityServiceId(capability);
                   if (id == null) {
                       id = storeCapabilityIndicator(capability);
                       mCapabilityIndicators.put(id, capability);
                   }
                   capabilityServiceIds.add(id);

                   // Remember discoverabilty status
                   if (capability.equals(Caps.CAPABILITIY_DISCOVERY_VIA_PRESENCE.capabilityIndicator())) {
                       uriCapability.setDiscoveryByPresence(true);
                       discoverByPresenceSet = true;
                   }
               }

               // Insert new service tuples
               for (Long csid : capabilityServiceIds) {
                   // The service row is loaded by id so the new link can refer to it.
                   CapabilityService capabilityService = mDbHelper.getCapabilityServiceDao().queryForId(csid);
                   mDbHelper.getUriCapabilityServiceDao().create(new UriCapabilityService(uriCapability, capabilityService));
               }

               // If discovery by presence has NOT been set, it must be disabled
               if (!discoverByPresenceSet) {
                   uriCapability.setDiscoveryByPresence(false);
               }
               // Stored in whole seconds, matching the other timestamp reads and the polling
               // queries.
               uriCapability.setTimestamp(System.currentTimeMillis()/1000);
               uriCapability.setOnline(isOnline);
               uriCapability.setRcsEnabled(isRcsEnabled);
               // A single update writes the discovery flag, timestamp, online and RCS flags
               // together.
               mDbHelper.getUriCapabilityDao().update(uriCapability);
           }
        } catch (SQLException sqle) {
            throw new PersistenceException("Setting of URI capabilities failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }
    }

    /**
     * Goes through the URIs of the capabilities map one by one with no enclosing transaction; each
     * of them needs an entry in both flag maps, or the null check in setUriCapabilities throws,
     * leaving earlier URIs already written.
     */
    @Override
    public synchronized void setUrisCapabilities(Map<URI, Set<CapabilityIndicator>> capabilities, Map<URI, Boolean> isOnline, Map<URI, Boolean> isRcsEnabled)
             throws NullPointerException, PersistenceException {
        Preconditions.checkNotNull(capabilities);
        Preconditions.checkNotNull(isOnline);
        Preconditions.checkNotNull(isRcsEnabled);

        for (URI uri : capabilities.keySet()) {
            setUriCapabilities(uri, capabilities.get(uri), isOnline.get(uri), isRcsEnabled.get(uri));
        }
    }

    /**
     * Splits an indicator into a new service row (tag, service id, version) plus media rows and
     * links, and returns the new row's generated id for the shared map.
     */
    private Long storeCapabilityIndicator(CapabilityIndicator capability) throws SQLException, PersistenceException {
        Optional<FeatureTag> optionalFeatureTag = capability.getFeatureTag();
        Optional<ServiceTuple> optionalServiceTuple = capability.getServiceTuple();

        // Create a capability service entry
        CapabilityService capabilityService = new CapabilityService(
            optionalFeatureTag.isPresent() ? optionalFeatureTag.get().asString() : null,
            optionalServiceTuple.isPresent() ? optionalServiceTuple.get().getServiceId() : null,
            optionalServiceTuple.isPresent() ? optionalServiceTuple.get().getVersion() : null);
        // ORMLite fills in the generated id on the object when the row is created, which is what
        // gets returned.
        mDbHelper.getCapabilityServiceDao().create(capabilityService);

        if (optionalServiceTuple.isPresent()) {
            // Process any media capabilities
            Set<String> media = optionalServiceTuple.get().getMediaCapabilities();
            if (media.size() > 0) {
                List<MediaCapability> mediaCaps;
                // Check which names we've already put in the db
                QueryBuilder<MediaCapability, Long> queryBuilder = mDbHelper.getMediaCapabilityDao().queryBuilder();
                // Finds which media names are already stored, so existing rows are reused and not
                // duplicated.
                queryBuilder.where().in("name", media);
                mediaCaps = mDbHelper.getMediaCapabilityDao().query(queryBuilder.prepare());

                // If not all media names have been put in db add the missing ones
                if (mediaCaps.size() != media.size()) {
                    for (String name : media) {
                        if (!lookupMediaCapabilityName(name, mediaCaps)) {
                            MediaCapability mc = new MediaCapability(name);
                            mDbHelper.getMediaCapabilityDao().create(mc);
                            mediaCaps.add(mc);
                        }
                    }
                }
                // Associated the set of media capabilities with this service
                for (MediaCapability mCap : mediaCaps) {
                    // Add to database
                    mDbHelper.getServiceMediaCapabilityDao().create(new ServiceMediaCapability(capabilityService, mCap));
                }
            }
        }
        return capabilityService.getId();
    }

    @Override
    public synchronized Map<URI, Date> getRcsOnlineUris() throws PersistenceException {
        Set<URI> results = new HashSet<>();
        ConcurrentMap<URI, CachedUriEntry> map = mUriCapabilityCache.asMap();

        for (Map.Entry<URI, CachedUriEntry> entry : map.entrySet()) {
            if (entry.getValue().online)
                results.add(entry.getKey());
        }

        // Find additional URIs in database that we know are RCS online but whose capabilities aren't currently cached
        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            // The notIn excludes URIs already taken from the cache, so each URI is added once.
            queryBuilder.selectColumns("uri").where().eq("online", true).and().notIn("uri", results);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                results.add(uriCapability.getUri());
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching RCS online URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        Map<URI, Optional<Date>> intermediateTimestamps = getOptionalCapabilitiesTimestampForUris(results);

        // Timestamps that are absent are resolved with Date(0) as the fallback argument.
        return MapConvert.convertOptionalMap(intermediateTimestamps, new Date(0));
    }

    @Override
    public synchronized Map<URI, Date> getRcsEnabledUris() throws PersistenceException {
        Set<URI> results = new HashSet<>();
        ConcurrentMap<URI, CachedUriEntry> map = mUriCapabilityCache.asMap();

        for (Map.Entry<URI, CachedUriEntry> entry : map.entrySet()) {
            if (entry.getValue().rcsEnabled)
                results.add(entry.getKey());
        }

        // Find additional URIs in database that we know are RCS enabled but whose capabilities aren't currently cached
        try {
            QueryBuilder<UriCapability, Long> queryBuilder = mDbHelper.getUriCapabilityDao().queryBuilder();
            // URIs already collected from the cache are excluded, so a URI is not added twice.
            queryBuilder.selectColumns("uri").where().eq("rcs_enabled", true).and().notIn("uri", results);

            List<UriCapability> uriCapabilities = mDbHelper.getUriCapabilityDao().query(queryBuilder.prepare());
            for (UriCapability uriCapability : uriCapabilities) {
                results.add(uriCapability.getUri());
            }
        } catch (SQLException sqle) {
            throw new PersistenceException("Fetching RCS enabled URIs failed", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        Map<URI, Optional<Date>> intermediateTimestamps = getOptionalCapabilitiesTimestampForUris(results);

        return MapConvert.convertOptionalMap(intermediateTimestamps, new Date(0));
    }

    @Override
    public synchronized String readVersion() throws PersistenceException {
        // Returns "0" when no version has been saved yet.
        return mCapsConfigPrefs.getString("config-version", "0");
    }

    @Override
    public synchronized void saveVersion(String version) throws PersistenceException {
        // commit writes synchronously and returns false on failure, which becomes a
        // PersistenceException.
        if (!mCapsConfigPrefs.edit().putString("config-version", version).commit()) {
            throw new PersistenceException("failed to write configuration version");
        }
    }

    /**
     * Builds capabilities, timestamp, online and RCS flags for each URI: from the cache when
     * present, otherwise from one transaction that reads the rows and their service links. Rows
     * whose timestamp is null are reported as absent, just like URIs with no row.
     */
    private Map<URI, Optional<CapabilitiesInfo>> getCapabilitiesInfo(Set<URI> uris) throws PersistenceException {
        Map<URI, Optional<CapabilitiesInfo>> retMap = Maps.newHashMap();
        Set<URI> urisNotCached = Sets.newHashSet();
        Set<URI> urisNotFound;
        // Declared final because the anonymous callable below fills it and the code after the
        // transaction reads it.
        final List<UriCapability> uriCapList = Lists.newArrayList();
        final Map<URI, Set<CapabilityIndicator>> capMap = Maps.newHashMap();
        // Try to get capabilities info (capabilities, timestamp, isOnline, rcsEnabled)
        // from cache first. If we can't find 'em, try to fetch 'em from da database.
        for (URI uri : uris) {
            CachedUriEntry entry = mUriCapabilityCache.getIfPresent(uri);
            if (entry != null) {
                retMap.put(uri, Optional.of(
                    CapabilitiesInfo.create(
                        entry.capabilities,
                        entry.timestamp,
                        entry.online,
                        entry.rcsEnabled)));

            } else {
                urisNotCached.add(uri);
            }
        }
        // Grab capability info for the uncached URIs from the database in a single transaction

        try {
            // ORMLite runs the callable in one transaction, so the row query and the link queries
            // see one consistent state; the callable's result is the set of uncached URIs that
            // have no row.
            urisNotFound = TransactionManager.callInTransaction(mDbHelper.getConnectionSource(), new Callable<Set<URI>>() {
                @Override
                public Set<URI> call() throws Exception {

                    QueryBuilder<UriCapability, Long> queryBuilderCap = mDbHelper.getUriCapabilityDao().queryBuilder();
                    // Selects exactly the columns used to build CapabilitiesInfo plus the id
                    // needed for the link lookup.
                    queryBuilderCap.selectColumns("uri", "id", "timestamp", "rcs_enabled", "online");
                    queryBuilderCap.where().in("uri", urisNotCached);
                    uriCapList.addAll(mDbHelper.getUriCapabilityDao().query(queryBuilderCap.prepare()));
                    Set<URI> urisNotFound = Sets.newHashSet(urisNotCached);
                    for (UriCapability uriCap : uriCapList) {
                        Set<Long> ids = getCapabilityServiceIdsForUriCapability(uriCap);
                        Set<CapabilityIndicator> capabilitySet = Sets.newHashSet();
                        for (Long id : ids) {
                            // Same shared indicator cache as in getOptionalCapabilitiesForUris:
                            // each service id is rebuilt once and reused afterwards.
                            if (!mCapabilityIndicators.containsKey(id)) {
                                mCapabilityIndicators.put(id, buildCapabilityIndicator(getCapabilityServiceById(id)));
                            }
                            capabilitySet.add(mCapabilityIndicators.get(id));
                        }
                        capMap.put(uriCap.getUri(), capabilitySet);
                        // URIs with a row are removed here, so what is returned holds only URIs
                        // the query did not find.
                        urisNotFound.remove(uriCap.getUri());
                    }
                    return urisNotFound;
                }

            });
        } catch (SQLException sqle) {
            throw new PersistenceException("Failed fetching capability indicators for URIs", sqle);
        } catch (DatabaseClosedException e) {
            throw new PersisterUnavailableException();
        }

        for (UriCapability uriCap : uriCapList) {
            // A row with a null timestamp is treated as having no capability data and joins the
            // not-found set; rows reset to 0 still count as found.
            if (uriCap.getTimestamp() == null) {
                urisNotFound.add(uriCap.getUri());
            } else {
                retMap.put(uriCap.getUri(), Optional.of(
                        CapabilitiesInfo.create(
                        capMap.get(uriCap.getUri()),
                        new Date(uriCap.getTimestamp() * 1000),
                        uriCap.isOnline(),
                        uriCap.isRcsEnabled())));
            }
        }

        for (URI uri : urisNotFound) {
            // The explicit type argument lets absent() be typed for the map value.
            retMap.put(uri, Optional.<CapabilitiesInfo>absent());
        }

        return retMap;
    }

    @Override
    public synchronized Map<URI, Optional<CapabilitiesInfo>> getCapabilities(Set<URI> uris)
            throws PersistenceException, NullPointerException {
        Preconditions.checkNotNull(uris);

        return getCapabilitiesInfo(uris);
    }
}
