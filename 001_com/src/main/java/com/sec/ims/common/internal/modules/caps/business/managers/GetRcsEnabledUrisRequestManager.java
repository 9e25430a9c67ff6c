/*
 * Batches requests for the full list of RCS-enabled URIs. Here the callbacks themselves are the
 * aggregated items, because the request carries no URI. onAggregated runs one task for the whole
 * list. The task callback builds a single URI-to-freshness map from the returned dates and gives
 * that same map to every collected callback, or gives each the error. It then calls finish() on
 * the aggregator. No per-URI bookkeeping is needed; each batch's list of callbacks is held in the
 * task callback.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetUrisCallback;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetUrisTaskCallback;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@Singleton
public class GetRcsEnabledUrisRequestManager implements IGetUrisRequestManager,
                                                        IBusinessAggregator.IListener<IGetUrisCallback, List<IGetUrisCallback>>,
                                                        Lazy.ILoader<IBusinessAggregator<IGetUrisCallback>> {

    private final IBusinessAggregatorBuilder                                mAggregatorBuilder;
    private final IBusinessExecutor                                         mBusinessExecutor;
    private final IBusinessTasksFactory                                     mTasksFactory;
    private final IDiscoveryDecision                                        mDiscoveryDecision;

    /**
     * Supplied by load(); the aggregated items are callbacks, not URIs.
     */
    private final Lazy<IBusinessAggregator<IGetUrisCallback>>               mAggregator;

    @Inject
    public GetRcsEnabledUrisRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
                                         IBusinessExecutor businessExecutor,
                                         IBusinessTasksFactory tasksFactory,
                                         IDiscoveryDecision decision) {

        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
        mDiscoveryDecision = Preconditions.checkNotNull(decision);

        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public void getUrisBusinessCall(IGetUrisCallback callback) {
        Preconditions.checkNotNull(callback);

        // The callback itself is the batched item; the list it lands in is what onAggregated
        // receives.
        mAggregator.get().aggregate(callback);
    }

    @Override
    public IBusinessAggregator<IGetUrisCallback> load() {

        IBusinessAggregator<IGetUrisCallback> aggregator;
        // A LinkedList keeps order and duplicates, so a callback aggregated twice in one batch is
        // answered twice.
        aggregator = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Lists.<IGetUrisCallback>newLinkedList());

        // Called once before first use, as the task callbacks do after each batch.
        aggregator.finish();

        return aggregator;
    }

    @Override
    public boolean onAggregated(final List<IGetUrisCallback> aggregatedCallbacks) {

        // Captures aggregatedCallbacks, which is how a result reaches exactly the callers of this
        // batch.
        IGetUrisTaskCallback callback = new IGetUrisTaskCallback() {

            @Override
            public void onTaskCompleted(final Map<URI, Date> urisTimestampMap) {
                Preconditions.checkNotNull(urisTimestampMap);

                // Built once per result and shared: every callback receives this same HashMap
                // instance.
                Map<URI, FreshnessState> freshnessMap = Maps.newHashMap();

                final Set<Entry<URI, Date>> resultSet = urisTimestampMap.entrySet();
                for (final Iterator<Entry<URI, Date>> iterator = resultSet.iterator(); iterator.hasNext();) {

                    final Entry<URI, Date> me = iterator.next();
                    final URI uri = me.getKey();
                    final Date date = me.getValue();

                    // Each date is mapped to a freshness state. Two URIs with dates give a
                    // two-entry map; an empty result gives every callback an empty map.
                    freshnessMap.put(uri, mDiscoveryDecision.getCapsFreshness(date));
                }

                for (final IGetUrisCallback callback : aggregatedCallbacks) {
                    callback.onResult(freshnessMap);
                }

                // Called after all callbacks are answered, on success as on error.
                mAggregator.get().finish();
            }

            @Override
            public void onTaskError(final Exception exception) {

                // Every collected callback gets the same exception; there is no per-URI split on
                // failure.
                for (final IGetUrisCallback callback : aggregatedCallbacks) {
                    callback.onError(exception);
                }

                mAggregator.get().finish();
            }
          };

          // The task takes no input; its result applies to all callbacks gathered in this batch.
          mBusinessExecutor.execute(mTasksFactory.createGetRcsEnabledUrisTask(callback));

        return false;
    }

}
