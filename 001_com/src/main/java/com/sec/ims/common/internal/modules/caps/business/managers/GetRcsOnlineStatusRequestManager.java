/*
 * Batches per-URI RCS online status requests so that one background task serves all URIs collected
 * together, and its result fans out to each waiting caller. getStatusBusinessCall feeds the URI to
 * a lazily built aggregator and records the caller in a URI-to-callbacks multimap. onAggregated
 * then hands the collected URI set to a task posted on the business executor. The task's
 * completion or error callback looks up the callers per URI, delivers the outcome, drops them from
 * the multimap and calls finish on the aggregator. The multimap and the aggregator are the state
 * shared between the request path and the task callbacks.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetStatusCallback;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetStatusTaskCallback;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Gets RCS Online status for one or more URIs
 *
 */
@Singleton
public class GetRcsOnlineStatusRequestManager implements IBusinessAggregator.IListener<URI, Set<URI>>,
        Lazy.ILoader<IBusinessAggregator<URI>>, IGetStatusRequestManager {

    /**
     * Creates instance of GetRcsOnlineStatusRequestManager
     *
     * @param aggregatorBuilder business aggregator builder
     * @param businessExecutor business executor
     * @param tasksFactory factory with business tasks
     * @param decision decision to make choices and provide freshness state
     */
    @Inject
    public GetRcsOnlineStatusRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
            IBusinessExecutor businessExecutor,
            IBusinessTasksFactory tasksFactory,
            IDiscoveryDecision decision) {
        mAggregatorBuilder = checkNotNull(aggregatorBuilder);
        mBusinessExecutor = checkNotNull(businessExecutor);
        mTasksFactory = checkNotNull(tasksFactory);
        mDiscoveryDecision = checkNotNull(decision);

        // ArrayListMultimap keeps every callback added under a URI, even the same callback added
        // twice, so each registration gets its own notification.
        mCallbacksMap = ArrayListMultimap.create();
        // Nothing is built here; load() below supplies the aggregator the first time
        // mAggregator.get() is called.
        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        checkNotNull(aggregatedObjects);

        // Both branches call finish on the aggregator only after every URI they received has been
        // answered and removed from the map.
        IGetStatusTaskCallback callback = new IGetStatusTaskCallback() {

            @Override
            public void onTaskError(Set<URI> uris, Exception e) {
                checkNotNull(uris);
                // An empty URI set fails with IllegalArgumentException before any caller is
                // notified.
                checkArgument(!uris.isEmpty());
                checkNotNull(e);

                for (URI uri : uris) {

                    // Get list of callbacks from map
                    Collection<IGetStatusCallback> callbacks = mCallbacksMap.get(uri);

                    // Propagate error for every URI
                    for (IGetStatusCallback callback : callbacks) {
                        // Every caller of this URI receives the same exception. Multimap.get
                        // returns an empty collection for a URI with no callbacks, so such a URI
                        // notifies nobody.
                        callback.onError(uri, e);
                    }

                    // Remove all callback which request this URI
                    mCallbacksMap.removeAll(uri);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, Pair<Boolean, Date>> statusMap) {
                checkNotNull(statusMap);
                // Each pair holds the online flag first and the timestamp second; only the
                // timestamp is turned into a freshness state.
                checkArgument(!statusMap.isEmpty());

                // Get set view of map
                Set<Map.Entry<URI, Pair<Boolean, Date>>> resultSet = statusMap.entrySet();

                // Iterate through every URI in map and send result to every callback which was
                // waiting this URI
                for (Map.Entry<URI, Pair<Boolean, Date>> me : resultSet) {

                    // Get uri from entry
                    URI uri = me.getKey();

                    // Using Decision extract the status freshness state based on
                    // the timestamp
                    FreshnessState freshness = mDiscoveryDecision.getCapsFreshness(
                            me.getValue().getSecond());

                    // Get status value
                    Boolean status = me.getValue().getFirst();

                    // Get list of callbacks from map
                    Collection<IGetStatusCallback> callbacks = mCallbacksMap.get(uri);

                    // Propagate results for every URI
                    for (IGetStatusCallback callback : callbacks) {
                        // Freshness is computed once per URI, so all callers of one URI get
                        // identical status and freshness values.
                        callback.onResult(uri, status, freshness);
                    }

                    // Remove all callback which request this URI
                    mCallbacksMap.removeAll(uri);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }
        };

        // Post task to Business Executor with collected uris and started task
        mBusinessExecutor.execute(mTasksFactory.createGetRcsOnlineStatusTask(aggregatedObjects,
                callback));

        // Finished, all was set up
        return false;
    }

    @Override
    public void getStatusBusinessCall(URI uri, IGetStatusCallback callback) {
        // Validate arguments
        checkNotNull(uri);
        // Because the aggregated collection is a HashSet, several calls for one URI within a batch
        // add a single entry, while each callback is still stored in the multimap.
        checkNotNull(callback);

        // Start aggregation
        mAggregator.get().aggregate(uri);

        // Put callback to map, to deliver result to this callback
        mCallbacksMap.put(uri, callback);
    }

    @Override
    public IBusinessAggregator<URI> load() {
        // A HashSet makes the aggregator deduplicate URIs, so onAggregated sees each URI once per
        // batch.
        IBusinessAggregator<URI> newObject = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI>newHashSet());
        // The new aggregator is finished at once, the same call the task callbacks make after each
        // batch is delivered.
        newObject.finish();
        return newObject;
    }

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IBusinessExecutor mBusinessExecutor;
    private final IBusinessTasksFactory mTasksFactory;

    private final IDiscoveryDecision mDiscoveryDecision;

    /**
     * Keys are URIs requested but not yet answered. Entries leave only when a task result or error
     * for that URI arrives.
     */
    private Multimap<URI, IGetStatusCallback> mCallbacksMap;
    private Lazy<IBusinessAggregator<URI>> mAggregator;
}
