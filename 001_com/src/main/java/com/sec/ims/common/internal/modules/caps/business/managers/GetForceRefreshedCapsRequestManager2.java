/*
 * Serves forced capabilities refreshes in batches, using full CapabilitiesInfo results. Requests
 * record their callback under the URI and add the URI to a lazily built aggregator; a batch passed
 * to onAggregated becomes one forced-refresh task on the executor. The task callback finishes the
 * aggregation and, on failure, reports the error to pending callbacks. Results arrive through the
 * ICapabilitiesQueryResultListener2 methods, where the discovery decision may replace the
 * indicator set before every callback for the URI gets a FRESH CapabilitiesInfo. mCallbacksMap
 * links the request side to both result paths.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetCapabilitiesInfoCallback;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetForceRefreshedCapsTaskCallback2;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Set;

/**
 * Class responsible for processing force refreshed capabilities requests by
 * aggregating them until window expires, executing them using proper
 * {@link IBusinessExecutor} and passing processed data to proper listener.
 */
@Singleton
public class GetForceRefreshedCapsRequestManager2
        implements IBusinessAggregator.IListener<URI, Set<URI>>,
        Lazy.ILoader<IBusinessAggregator<URI>>,
        ICapabilitiesQueryResultListener2,
        IGetCapsRequestManager2 {

    //region ********************** Class properties **********************

    /**
     * Capabilities aggregator.
     */
    private Lazy<IBusinessAggregator<URI>> mAggregator;

    /**
     * Target task executor.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Builder of data aggregator.
     */
    private final IBusinessAggregatorBuilder mAggregatorBuilder;

    /**
     * Task factory, see {@link IBusinessTasksFactory}.
     */
    private final IBusinessTasksFactory mTasksFactory;

    /**
     * Decides which capabilities to report for non-RCS or not registered users.
     */
    private final IDiscoveryDecision mDiscoveryDecision;

    /**
     * Multimap containing callbacks requested during capabilities query
     * process.<br/>
     * They will be invoked at the end of process.
     */
    private Multimap<URI, IGetCapabilitiesInfoCallback> mCallbacksMap;

    //endregion

    //region ********************** Constructors **********************

    /**
     * Public constructor assigns object dependencies.
     *
     * @param aggregatorBuilder    instance of {@link IBusinessAggregatorBuilder}
     * @param businessExecutor     instance of {@link IBusinessExecutor}
     * @param tasksFactory         instance of {@link IBusinessTasksFactory}
     * @param discoveryDecision    instance of {@link IDiscoveryDecision}
     */
    @Inject
    public GetForceRefreshedCapsRequestManager2(IBusinessAggregatorBuilder aggregatorBuilder,
                                               IBusinessExecutor businessExecutor,
                                               IBusinessTasksFactory tasksFactory,
                                               IDiscoveryDecision discoveryDecision) {
        // Each dependency is required, and the message in the NullPointerException names the one
        // that was null.
        mAggregatorBuilder = checkNotNull(aggregatorBuilder, "builder");
        mBusinessExecutor = checkNotNull(businessExecutor, "executor");
        mTasksFactory = checkNotNull(tasksFactory, "taskFactory");
        mDiscoveryDecision = checkNotNull(discoveryDecision, "discoveryDecision");

        // ArrayListMultimap keeps every callback per URI, duplicates included, so repeated
        // requests are all answered.
        mCallbacksMap = ArrayListMultimap.create();

        // Lazy gets this object as its loader; load() builds the aggregator.
        mAggregator = Lazy.createLoader(this);
    }

    //endregion

    //region ********************** Implementation of IBusinessAggregator.IListener **********************

    @Override
    public boolean onAggregated(Set<URI> input) {
        // A null batch throws before any task is created.
        checkNotNull(input);

        // proceed with capabilities quering...
        IGetForceRefreshedCapsTaskCallback2 callback = new IGetForceRefreshedCapsTaskCallback2() {

            @Override
            public void onTaskError(final Set<URI> uris, final Exception e) {

                // Only the URI set is checked here: it must be non-null and non-empty. The
                // exception is passed to callbacks exactly as received.
                checkNotNull(uris);
                checkArgument(!uris.isEmpty());

                for (URI uri : uris) {

                    // Every callback for each failed URI receives the exception. The URI's entries
                    // are then removed, so a later result finds nothing to notify.
                    Collection<IGetCapabilitiesInfoCallback> callbacks = mCallbacksMap.get(uri);
                    for (IGetCapabilitiesInfoCallback callback : callbacks) {
                        callback.onError(uri, e);
                    }

                    // clear every map data related to completed requests...
                    mCallbacksMap.removeAll(uri);
                }

                // finish aggregation
                mAggregator.get().finish();
            }

            // On success only the aggregation is finished; pending callbacks are answered later
            // through onResult or onError.
            @Override
            public void onTaskCompleted() {
                // finish aggregation
                mAggregator.get().finish();
            }
        };

        // One task from the factory covers the whole batch.
        mBusinessExecutor.execute(mTasksFactory.createGetForceRefreshedCapsTask2(input, callback));

        return false;
    }

    //endregion

    //region ********************** Implementation of IGetCapsRequestManager2 ********************

    @Override
    public void getCapsBusinessCall(URI uri, IGetCapabilitiesInfoCallback callback) {
        checkNotNull(uri);
        checkNotNull(callback);

        // The URI joins the aggregator's HashSet, so a URI requested twice appears once in the
        // batch but keeps both callbacks here.
        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
    }

    //endregion

    //region ********************** ILoader *******************************

    @Override
    public IBusinessAggregator<URI> load() {
        // Batches are collected into a new HashSet and delivered to this object's onAggregated.
        IBusinessAggregator<URI> aggregator = mAggregatorBuilder
                .aggregatorWithListener(this)
                .onCollection(Sets.<URI>newHashSet());

        // finish is called once right after building, before any URI is aggregated.
        aggregator.finish();
        return aggregator;
    }

    //endregion

    //region ********************** Implementation of ICapabilitiesQueryResultListener2 **********************

    @Override
    public void onResult(URI uri, CapabilitiesInfo capabilities) {
        checkNotNull(uri);
        checkNotNull(capabilities);

        processSuccess(uri, capabilities);
    }

    @Override
    public void onError(URI uri, Exception e) {
        checkNotNull(uri);
        checkNotNull(e);

        processError(uri, e);
    }

    @Override
    public void onResult(Set<URI> uris, CapabilitiesInfo capabilities) {
        checkNotNull(uris);
        checkNotNull(capabilities);

        // Every URI in the set is processed with the same CapabilitiesInfo, so the discovery
        // decision runs once per URI.
        for (URI uri : uris) {
            processSuccess(uri, capabilities);
        }
    }

    @Override
    public void onError(Set<URI> uris, Exception e) {
        checkNotNull(uris);
        checkNotNull(e);

        // Each URI in the set fails with the same exception.
        for (URI uri : uris) {
            processError(uri, e);
        }
    }

    private final void processError(URI uri, Exception e) {

        // A URI with no pending callbacks yields an empty collection, so only the map removal has
        // any effect.
        final Collection<IGetCapabilitiesInfoCallback> callbacks = mCallbacksMap.get(uri);
        for (IGetCapabilitiesInfoCallback callback : callbacks) {
            callback.onError(uri, e);
        }

        // clear every map data related to completed requests...
        mCallbacksMap.removeAll(uri);
    }

    private final void processSuccess(URI uri, CapabilitiesInfo capabilities) {
        final Collection<IGetCapabilitiesInfoCallback> callbacks = mCallbacksMap.get(uri);
        // non-RCS and not registered users get capabilities chosen by the discovery decision
        Set<CapabilityIndicator> indicators;
        // Branch order matters: RCS not enabled is checked before not online. Example:
        // enabled=true, online=false takes the second branch and passes the received indicators to
        // capabilitiesForNotRegistered; enabled=true, online=true keeps the received indicators
        // unchanged.
        if (!capabilities.isRcsEnabled()) {
            indicators = mDiscoveryDecision.capabilitiesForNonRcs();
        } else if (!capabilities.isRcsOnline()) {
            indicators = mDiscoveryDecision.capabilitiesForNotRegistered(capabilities.getCapabilityIndicators());
        } else {
            indicators = capabilities.getCapabilityIndicators();
        }
        // The new CapabilitiesInfo carries the chosen indicators, always with FRESH state, and the
        // same online and enabled flags as received, so callers can still see why indicators were
        // replaced.
        CapabilitiesInfo result = new CapabilitiesInfo(indicators, FreshnessState.FRESH,
                capabilities.isRcsOnline(), capabilities.isRcsEnabled());
        // All callbacks for the URI share the same result object.
        for (IGetCapabilitiesInfoCallback callback : callbacks) {
            callback.onResult(uri, result);
        }

        // clear every map data related to completed requests...
        mCallbacksMap.removeAll(uri);
    }

    //endregion

}
