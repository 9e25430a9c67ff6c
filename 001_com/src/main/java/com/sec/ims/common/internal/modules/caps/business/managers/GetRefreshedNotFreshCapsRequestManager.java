/*
 * Routes each capabilities request either to the last stored capabilities or to a forced refresh,
 * depending on whether the stored timestamp still counts as fresh. Requests are batched:
 * getCapsBusinessCall adds the URI to a lazily built aggregator and records the caller in a
 * URI-to-callbacks multimap. onAggregated posts one timestamps task for all collected URIs. When
 * timestamps arrive, each URI is graded by the discovery decision, and each waiting callback is
 * handed, unchanged, to the chosen delegate manager. On error, callers receive the exception
 * directly. Both branches remove the handled URIs' callbacks and finish the aggregator.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetCapabilitiesCallback;
import com.sec.ims.common.internal.modules.caps.business.annotations.AForceRefresh;
import com.sec.ims.common.internal.modules.caps.business.annotations.ALastInDb;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetTimestampsForCapsTaskCallback;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Facade to get last caps or force refresh one based on NOT fresh state
 *
 */
@Singleton
public class GetRefreshedNotFreshCapsRequestManager implements
        IBusinessAggregator.IListener<URI, Set<URI>>, Lazy.ILoader<IBusinessAggregator<URI>>,
        IGetCapsRequestManager {
    /**
     * Tag for the debug line logging each URI's validity decision.
     */
    private static final String LOG_TAG = GetRefreshedNotFreshCapsRequestManager.class
            .getSimpleName();

    /**
     * Creates get refreshed not fresh URIs caps Request manager instance
     *
     * @param aggregatorBuilder business aggregator builder
     * @param businessExecutor business executor
     * @param forceRefreshCapsManager request manager to get capabilities with forced refresh
     * @param lastCapsManager request manager to get last available capabilities
     * @param decision decision to make choices
     * @param tasksFactory business tasks factory
     */
    @Inject
    public GetRefreshedNotFreshCapsRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
            IBusinessExecutor businessExecutor,
            @AForceRefresh IGetCapsRequestManager forceRefreshCapsManager,
            @ALastInDb IGetCapsRequestManager lastCapsManager,
            IDiscoveryDecision decision,
            IBusinessTasksFactory tasksFactory) {
        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        // The delegates are selected by the AForceRefresh and ALastInDb qualifiers and take the
        // same URI-and-callback call that this class receives.
        mGetForceRefreshedCapsRequestManager = Preconditions.checkNotNull(forceRefreshCapsManager);
        mGetLastCapsRequestManager = Preconditions.checkNotNull(lastCapsManager);
        mDiscoveryDecision = Preconditions.checkNotNull(decision);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);

        mCallbacksMap = ArrayListMultimap.create();
        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        Preconditions.checkNotNull(aggregatedObjects);
        // Callbacks are removed only after being forwarded or failed, so every caller recorded for
        // a returned URI is passed on exactly once per registration.
        IGetTimestampsForCapsTaskCallback callback = new IGetTimestampsForCapsTaskCallback() {

            @Override
            public void onTaskError(Set<URI> uris, Exception e) {
                Preconditions.checkNotNull(uris);
                // An empty URI set fails with IllegalArgumentException before anyone is notified.
                Preconditions.checkArgument(!uris.isEmpty());
                Preconditions.checkNotNull(e);

                for (URI uri : uris) {

                    // Get list of callbacks from map
                    Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);

                    // Propagate error for every URI
                    for (IGetCapabilitiesCallback callback : callbacks) {
                        callback.onError(uri, e);
                    }

                    // Remove all callback which request this URI
                    mCallbacksMap.removeAll(uri);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, Date> timestampsMap) {
                Preconditions.checkNotNull(timestampsMap);
                // An empty timestamps map fails with IllegalArgumentException, and no caller is
                // forwarded.
                Preconditions.checkArgument(!timestampsMap.isEmpty());

                // Get set view of map
                Set<Map.Entry<URI, Date>> setViewOfTimestampsMap = timestampsMap.entrySet();
                for (Map.Entry<URI, Date> me : setViewOfTimestampsMap) {

                    // Get uri from entry
                    URI uri = me.getKey();
                    // Get timestamp
                    Date date = me.getValue();

                    // Using Decision determine if capabilities are fresh
                    boolean areCapsValid = FreshnessState.FRESH == mDiscoveryDecision
                            .getCapsFreshness(date);
                    // Stricter than the expired-based manager: only FRESH is valid, so any other
                    // state, EXPIRED included, forces a refresh. For example, a timestamp graded
                    // neither FRESH nor EXPIRED goes to the last stored capabilities there but to
                    // the force-refresh manager here.
                    Log.d(LOG_TAG, "URI: " + uri + ", caps validity: " + areCapsValid);

                    // Get list of callbacks from map
                    Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);

                    // Propagate results for every URI
                    for (IGetCapabilitiesCallback callback : callbacks) {
                        // One grade per URI means all callers of that URI share the same delegate.
                        if (areCapsValid) {
                            mGetLastCapsRequestManager.getCapsBusinessCall(uri, callback);
                        } else {
                            mGetForceRefreshedCapsRequestManager.getCapsBusinessCall(uri, callback);
                        }
                    }

                    // Remove all callback which request this URI
                    mCallbacksMap.removeAll(uri);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }
        };

        // Post task to Business Executor with collected uris and started task
        mBusinessExecutor
                .execute(mTasksFactory.createGetTimestampsTask(aggregatedObjects, callback));
        // Finished, all was set up
        return false;
    }

    @Override
    public void getCapsBusinessCall(URI uri, IGetCapabilitiesCallback callback) {
        // Validate arguments
        Preconditions.checkNotNull(uri);
        // The HashSet collection collapses repeated URIs in a batch into one timestamp lookup,
        // while each callback is still stored separately.
        Preconditions.checkNotNull(callback);

        // Start aggregation
        mAggregator.get().aggregate(uri);

        // Put callback to map, to deliver result to this callback
        mCallbacksMap.put(uri, callback);
    }

    @Override
    public IBusinessAggregator<URI> load() {
        IBusinessAggregator<URI> newObject = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI> newHashSet());
        // The new aggregator is finished immediately, the same call the task callbacks make after
        // each batch.
        newObject.finish();
        return newObject;
    }

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IBusinessExecutor mBusinessExecutor;
    private final IGetCapsRequestManager mGetForceRefreshedCapsRequestManager;
    private final IGetCapsRequestManager mGetLastCapsRequestManager;

    private final IDiscoveryDecision mDiscoveryDecision;
    private final IBusinessTasksFactory mTasksFactory;

    /**
     * Holds callers between aggregation and the timestamps result; entries are removed only by
     * this class's task callbacks.
     */
    private Multimap<URI, IGetCapabilitiesCallback> mCallbacksMap;
    private Lazy<IBusinessAggregator<URI>> mAggregator;
}
