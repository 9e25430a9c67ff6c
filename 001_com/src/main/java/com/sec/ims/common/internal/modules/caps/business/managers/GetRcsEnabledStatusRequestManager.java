/*
 * Batches requests for each URI's RCS-enabled status. getStatusBusinessCall passes the URI to a
 * shared aggregator and files the callback in mCallbacksMap. onAggregated runs one status task for
 * each aggregated set. The task callback turns each URI's stored date into a freshness state and
 * gives every waiting caller the Boolean status with that freshness, or the error. It then removes
 * those callbacks and calls finish() on the aggregator.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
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

@Singleton
public class GetRcsEnabledStatusRequestManager implements IBusinessAggregator.IListener<URI, Set<URI>>,
                                                          Lazy.ILoader<IBusinessAggregator<URI>>,
                                                          IGetStatusRequestManager {

    private final IBusinessAggregatorBuilder    mAggregatorBuilder;
    private final IBusinessExecutor             mBusinessExecutor;
    private final IBusinessTasksFactory         mTasksFactory;
    private final IDiscoveryDecision            mDiscoveryDecision;

    /**
     * Callers waiting per URI. Duplicate registrations are kept, and get() on an unknown URI
     * yields an empty collection.
     */
    private Multimap<URI, IGetStatusCallback>               mCallbacksMap;
    /**
     * Supplied by load(); all requests and task callbacks use this single aggregator.
     */
    private Lazy<IBusinessAggregator<URI>>                  mAggregator;

    @Inject
    public GetRcsEnabledStatusRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
                                             IBusinessExecutor businessExecutor,
                                             IBusinessTasksFactory tasksFactory,
                                             IDiscoveryDecision decision) {

        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
        mDiscoveryDecision = Preconditions.checkNotNull(decision);

        mCallbacksMap = ArrayListMultimap.create();
        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public void getStatusBusinessCall(URI uri, IGetStatusCallback callback) {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);

        // The URI goes to the aggregator for batching; the callback is kept here so the task
        // result can be routed back by URI.
        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
    }

    @Override
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        Preconditions.checkNotNull(aggregatedObjects);

        IGetStatusTaskCallback callback = new IGetStatusTaskCallback() {

            @Override
            public void onTaskError(Set<URI> uris, Exception exception) {
                Preconditions.checkNotNull(uris);
                // An empty set fails with IllegalArgumentException before any caller is notified
                // or finish() is called.
                Preconditions.checkArgument(!uris.isEmpty());
                Preconditions.checkNotNull(exception);

                Collection<IGetStatusCallback> callbacks;

                for (URI uri : uris) {
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetStatusCallback callback : callbacks) {
                        callback.onError(uri, exception);
                    }

                    // Cleared only after notifying, so later requests for the URI start fresh.
                    mCallbacksMap.removeAll(uri);
                }

                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, Pair<Boolean, Date>> statusMap) {
                Preconditions.checkNotNull(statusMap);
                // An empty map throws IllegalArgumentException here, so finish() is not reached on
                // that path.
                Preconditions.checkArgument(!statusMap.isEmpty());

                Set<Map.Entry<URI, Pair<Boolean, Date>>>  resultSet;
                URI                                       uri;
                FreshnessState                            freshness;
                Boolean                                   status;
                Collection<IGetStatusCallback>            callbacks;

                resultSet = statusMap.entrySet();

                // Only URIs in statusMap are answered; a requested URI missing from it keeps its
                // callbacks.
                for (Map.Entry<URI, Pair<Boolean, Date>> me : resultSet) {
                    uri = me.getKey();
                    // The date in the pair's second slot decides freshness through
                    // mDiscoveryDecision; the Boolean in the first slot is passed on as is.
                    freshness = mDiscoveryDecision.getCapsFreshness(me.getValue().getSecond());
                    status = me.getValue().getFirst();
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetStatusCallback callback : callbacks) {
                        callback.onResult(uri, status, freshness);
                    }

                    mCallbacksMap.removeAll(uri);
                }

                // Called after every reported URI is handled, mirroring the error path.
                mAggregator.get().finish();
            }
        };

        // The HashSet from load() holds each URI once, even when several callers asked for it.
        mBusinessExecutor.execute(mTasksFactory.createGetRcsEnabledStatusTask(aggregatedObjects, callback));

        return false;
    }

    @Override
    public IBusinessAggregator<URI> load() {

        IBusinessAggregator<URI> aggregator;
        aggregator = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI>newHashSet());

        // finish() on the new aggregator before it is returned, the same call made after each
        // batch.
        aggregator.finish();

        return aggregator;
    }

}
