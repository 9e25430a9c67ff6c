/*
 * Batches lookups of the last stored capabilities per URI. getCapsBusinessCall hands each URI to a
 * shared aggregator and files the caller's callback in mCallbacksMap under that URI. When the
 * aggregator passes a set of URIs to onAggregated, one get-last-caps task runs for the whole set.
 * The task callback then answers every waiting caller of each reported URI with the capabilities
 * and a freshness derived from the stored date, or with the error. It drops those entries and
 * calls finish() on the aggregator. mCallbacksMap is the state that links the request side to the
 * task side.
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
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetLastCapsTaskCallback;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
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
public class GetLastCapsRequestManager implements IBusinessAggregator.IListener<URI, Set<URI>>,
                                                  Lazy.ILoader<IBusinessAggregator<URI>>,
                                                  IGetCapsRequestManager {

    private final IBusinessAggregatorBuilder    mAggregatorBuilder;
    private final IBusinessExecutor             mBusinessExecutor;
    private final IBusinessTasksFactory         mTasksFactory;
    private final IDiscoveryDecision            mDiscoveryDecision;

    /**
     * Waiting callbacks per URI. ArrayListMultimap keeps duplicates, so two callers asking for the
     * same URI are both answered. get() on a URI with no entry returns an empty collection, not
     * null, so the loops below never need a null check.
     */
    private Multimap<URI, IGetCapabilitiesCallback>              mCallbacksMap;
    /**
     * Filled by load() through Lazy.createLoader(this); requests and finished tasks all reach the
     * aggregator through this one field.
     */
    private Lazy<IBusinessAggregator<URI>>                       mAggregator;

    @Inject
    public GetLastCapsRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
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
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        Preconditions.checkNotNull(aggregatedObjects);

        // One callback per batch; it finds callers only by looking up each URI it reports in
        // mCallbacksMap.
        IGetLastCapsTaskCallback callback = new IGetLastCapsTaskCallback() {

            @Override
            public void onTaskError(Set<URI> uris, Exception exception) {
                Preconditions.checkNotNull(uris);
                Preconditions.checkArgument(!uris.isEmpty());
                Preconditions.checkNotNull(exception);

                Collection<IGetCapabilitiesCallback> callbacks;

                for (URI uri : uris) {
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetCapabilitiesCallback callback : callbacks) {
                        callback.onError(uri, exception);
                    }

                    // Entries are removed only after every caller is notified, so a later request
                    // for the same URI starts a new list and never reaches callers already
                    // answered.
                    mCallbacksMap.removeAll(uri);
                }

                // Called once the whole set is handled, whether the task succeeded or failed.
                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, Pair<Set<CapabilityIndicator>, Date>> capabilities) {
                Preconditions.checkNotNull(capabilities);
                Preconditions.checkArgument(!capabilities.isEmpty());

                Set<Map.Entry<URI, Pair<Set<CapabilityIndicator>, Date>>> resultSet;
                URI                                   uri;
                FreshnessState                        freshness;
                Set<CapabilityIndicator>              caps;
                Collection<IGetCapabilitiesCallback>  callbacks;

                resultSet = capabilities.entrySet();

                // Only URIs present in the result map are answered and removed; a requested URI
                // missing from the map keeps its callbacks in mCallbacksMap.
                for (Map.Entry<URI, Pair<Set<CapabilityIndicator>, Date>> me : resultSet) {
                    uri = me.getKey();
                    // The date (second of the pair) becomes a freshness state through
                    // mDiscoveryDecision; the capability set (first) is passed on unchanged.
                    freshness = mDiscoveryDecision.getCapsFreshness(me.getValue().getSecond());
                    caps = me.getValue().getFirst();
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetCapabilitiesCallback callback : callbacks) {
                        callback.onResult(uri, caps, freshness);
                    }

                    mCallbacksMap.removeAll(uri);
                }

                mAggregator.get().finish();
            }
        };

        // The set comes from the HashSet given in load(), so a URI requested twice appears once
        // here while both of its callbacks wait in the multimap.
        mBusinessExecutor.execute(mTasksFactory.createGetLastCapsTask(aggregatedObjects, callback));

        return false;
    }

    @Override
    public void getCapsBusinessCall(URI uri, IGetCapabilitiesCallback callback) {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);

        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
    }

    @Override
    public IBusinessAggregator<URI> load() {

        IBusinessAggregator<URI> aggregator;
        // The collection given here is the type onAggregated receives: a HashSet of URIs.
        aggregator = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI>newHashSet());

        // finish() is called before the aggregator is first handed out. This is the same call each
        // task makes after answering its batch.
        aggregator.finish();

        return aggregator;
    }

}
