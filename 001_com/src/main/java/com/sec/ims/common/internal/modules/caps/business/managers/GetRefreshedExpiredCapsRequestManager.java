/*
 * Decides per URI whether a capabilities request is served from the last stored capabilities or
 * needs a forced refresh, fetching the stored timestamps in batches first. getCapsBusinessCall
 * adds the URI to a lazily built aggregator and records the caller in a URI-to-callbacks multimap,
 * and onAggregated posts a timestamps task for the collected URIs. On completion, each URI's
 * timestamp is graded by the discovery decision. Every waiting caller is then passed, unchanged,
 * to either the last-in-database manager or the force-refresh manager. On error, callers get the
 * exception directly. After either branch the callbacks for those URIs are removed and the
 * aggregator is finished.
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
 * Facade to get last caps or force refresh one based on caps expiration state of freshness state
 *
 */
@Singleton
public class GetRefreshedExpiredCapsRequestManager
        implements IBusinessAggregator.IListener<URI, Set<URI>>,
        Lazy.ILoader<IBusinessAggregator<URI>>, IGetCapsRequestManager {
    /**
     * Tag for the debug line that reports each URI's validity decision.
     */
    private static final String LOG_TAG = GetRefreshedExpiredCapsRequestManager.class
            .getSimpleName();

    /**
     * Creates get refreshed expired URIs caps Request manager instance
     *
     * @param aggregatorBuilder business aggregator builder
     * @param businessExecutor business executor
     * @param forceRefreshCapsManager request manager to get capabilities with forced refresh
     * @param lastCapsManager request manager to get last available capabilities
     * @param decision decision to make choices
     * @param tasksFactory business tasks factory
     */
    @Inject
    public GetRefreshedExpiredCapsRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
            IBusinessExecutor businessExecutor, @AForceRefresh IGetCapsRequestManager forceRefreshCapsManager,
            @ALastInDb IGetCapsRequestManager lastCapsManager, IDiscoveryDecision decision,
            IBusinessTasksFactory tasksFactory) {
        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        // Both delegates share this class's interface and are chosen by the AForceRefresh and
        // ALastInDb qualifiers, so a forwarded call has the same URI-and-callback shape as the one
        // received here.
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
        // Callbacks stay in mCallbacksMap until this task reports. They are removed only after
        // being forwarded, so from then on the delegate holds the caller's callback.
        IGetTimestampsForCapsTaskCallback callback = new IGetTimestampsForCapsTaskCallback() {

            @Override
            public void onTaskError(Set<URI> uris, Exception e) {
                Preconditions.checkNotNull(uris);
                // An empty URI set fails with IllegalArgumentException before any caller is
                // notified.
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
                // An empty timestamps map fails with IllegalArgumentException, and nothing is
                // forwarded.
                Preconditions.checkArgument(!timestampsMap.isEmpty());

                // Get set view of map
                Set<Map.Entry<URI, Date>> setViewOfTimestampsMap = timestampsMap.entrySet();
                for (Map.Entry<URI, Date> me : setViewOfTimestampsMap) {

                    // Get uri from entry
                    URI uri = me.getKey();
                    // Get timestamp
                    Date date = me.getValue();

                    // Using Decision determine if capabilities are expired
                    boolean areCapsValid = FreshnessState.EXPIRED != mDiscoveryDecision
                            .getCapsFreshness(date);
                    // Only EXPIRED counts as invalid, so FRESH or any other non-expired state is
                    // served from the stored capabilities. For example, a timestamp graded EXPIRED
                    // sends every caller of that URI to the force-refresh manager.
                    Log.d(LOG_TAG, "URI: " + uri + ", caps validity: " + areCapsValid);

                    // Get list of callbacks from map
                    Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);

                    // Propagate results for every URI
                    for (IGetCapabilitiesCallback callback : callbacks) {
                        // The grade is computed once per URI, so all callers of one URI go to the
                        // same delegate.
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
        mBusinessExecutor.execute(mTasksFactory.createGetTimestampsTask(aggregatedObjects,
                callback));
        // Finished, all was set up
        return false;
    }

    @Override
    public void getCapsBusinessCall(URI uri, IGetCapabilitiesCallback callback) {
        // Validate arguments
        Preconditions.checkNotNull(uri);
        // URIs are deduplicated by the HashSet collection while every callback is kept, so three
        // callers of one URI in a batch cost a single timestamp lookup.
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
        // Finished right after creation, the same call the task callbacks make once a batch has
        // been handed off.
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
     * Holds callers between aggregation and the timestamps result; only this class's task
     * callbacks remove entries.
     */
    private Multimap<URI, IGetCapabilitiesCallback> mCallbacksMap;
    private Lazy<IBusinessAggregator<URI>> mAggregator;
}
