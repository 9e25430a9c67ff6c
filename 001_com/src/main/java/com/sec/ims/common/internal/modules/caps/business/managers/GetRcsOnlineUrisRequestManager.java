/*
 * Serves requests for the full set of RCS online URIs by collecting waiting callers and running
 * one task for all of them. getUrisBusinessCall only adds the caller to a lazily built aggregator.
 * onAggregated receives the gathered callers as a list and posts a single URIs task on the
 * business executor. On completion, each URI's timestamp is graded into a freshness state by the
 * discovery decision, and the resulting map goes to every caller. On error, every caller gets the
 * exception. Either way the aggregator is then finished, which ends the batch.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gets RCS Online URIs
 *
 */
@Singleton
public class GetRcsOnlineUrisRequestManager
        implements IGetUrisRequestManager,
        IBusinessAggregator.IListener<IGetUrisCallback, List<IGetUrisCallback>>,
        Lazy.ILoader<IBusinessAggregator<ICapabilityDiscovery.IGetUrisCallback>> {

    /**
     * Creates instance of GetRcsOnlineUrisRequestManager
     *
     * @param aggregatorBuilder business aggregator builder
     * @param businessExecutor business executor
     * @param tasksFactory factory with business tasks
     * @param decision decision to make choices and provide freshness state
     */
    @Inject
    public GetRcsOnlineUrisRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
            IBusinessExecutor businessExecutor, IBusinessTasksFactory tasksFactory,
            IDiscoveryDecision decision) {
        mAggregatorBuilder = checkNotNull(aggregatorBuilder);
        mBusinessExecutor = checkNotNull(businessExecutor);
        mTasksFactory = checkNotNull(tasksFactory);
        mDiscoveryDecision = checkNotNull(decision);

        // load() builds the aggregator on the first mAggregator.get().
        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public void getUrisBusinessCall(IGetUrisCallback callback) {
        checkNotNull(callback);
        // There is no callback map here: the callback itself is the aggregated item, so nothing
        // else has to be recorded to answer it later.
        mAggregator.get().aggregate(callback);
    }

    @Override
    public IBusinessAggregator<IGetUrisCallback> load() {
        IBusinessAggregator<IGetUrisCallback> newObject = mAggregatorBuilder.aggregatorWithListener(
                this).onCollection(Lists.<IGetUrisCallback> newLinkedList());
        newObject.finish();
        return newObject;
    }

    /**
     * The list is final because the anonymous task callback reads it later, when the task reports
     * back.
     */
    @Override
    public boolean onAggregated(final List<IGetUrisCallback> aggregatedCallbacks) {
        // Task callback
        IGetUrisTaskCallback taskCallback = new IGetUrisTaskCallback() {
            @Override
            public void onTaskError(Exception e) {
                // Notify all requesters about error
                for (IGetUrisCallback callback : aggregatedCallbacks) {
                    // Each caller in the batch gets the same exception object.
                    callback.onError(e);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, Date> urisTimestampMap) {
                checkNotNull(urisTimestampMap);

                // Built once per task result. For example, two URIs with an old and a recent
                // timestamp give a two-entry map whose values are getCapsFreshness of each date.
                Map<URI, FreshnessState> freshnessMap = Maps.newHashMap();

                // Get set view of map
                Set<Map.Entry<URI, Date>> resultSet = urisTimestampMap.entrySet();
                for (Map.Entry<URI, Date> me : resultSet) {
                    URI uri = me.getKey();
                    Date date = me.getValue();

                    // Using Decision extract the status freshness state based on
                    // the timestamp
                    FreshnessState freshness = mDiscoveryDecision.getCapsFreshness(date);

                    freshnessMap.put(uri, freshness);
                }

                // Notify all requesters about result
                for (IGetUrisCallback callback : aggregatedCallbacks) {
                    // The same freshnessMap instance is passed to every callback in the batch.
                    callback.onResult(freshnessMap);
                }

                // Notify aggregator that all callbacks were finished
                mAggregator.get().finish();
            }
        };

        // Post task to Business Executor
        mBusinessExecutor.execute(mTasksFactory.createGetRcsOnlineUrisTask(taskCallback));

        // Finished, all was set up
        return false;
    }

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IBusinessExecutor mBusinessExecutor;
    private final IBusinessTasksFactory mTasksFactory;

    private final IDiscoveryDecision mDiscoveryDecision;

    /**
     * The only mutable collaborator this class holds; batches are tracked inside the aggregator
     * rather than in a map here.
     */
    private final Lazy<IBusinessAggregator<IGetUrisCallback>> mAggregator;
}
