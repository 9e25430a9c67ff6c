/*
 * Batches lookups of stored capability info per URI in the same way as the first manager: requests
 * go to a shared aggregator, and callbacks are filed per URI in mCallbacksMap. One task runs per
 * aggregated set. The results differ: each stored persistence CapabilitiesInfo is turned by
 * convert into the external CapabilitiesInfo. convert picks the indicator set from the RCS-enabled
 * and online flags and turns the timestamp with mConverter. Both the success and the error path
 * notify callers, clear their entries and call finish() on the aggregator.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetCapabilitiesInfoCallback;
import com.sec.ims.common.external.persistence.caps.CapabilitiesInfo;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetLastCapsTaskCallback2;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.IDateFreshnessConverter;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

@Singleton
public class GetLastCapsRequestManager2 implements IBusinessAggregator.IListener<URI, Set<URI>>,
                                                  Lazy.ILoader<IBusinessAggregator<URI>>,
                                                  IGetCapsRequestManager2 {

    private final IBusinessAggregatorBuilder    mAggregatorBuilder;
    private final IBusinessExecutor             mBusinessExecutor;
    private final IBusinessTasksFactory         mTasksFactory;
    /**
     * Turns a stored timestamp into the value placed in the external CapabilitiesInfo; used only
     * by convert.
     */
    private final IDateFreshnessConverter       mConverter;
    private final IDiscoveryDecision            mDiscoveryDecision;

    /**
     * Callers waiting per URI. Duplicates are kept and an unknown URI yields an empty collection,
     * so every caller of a URI gets the same answer once.
     */
    private Multimap<URI, IGetCapabilitiesInfoCallback>          mCallbacksMap;
    private Lazy<IBusinessAggregator<URI>>                       mAggregator;

    @Inject
    public GetLastCapsRequestManager2(IBusinessAggregatorBuilder aggregatorBuilder,
                                     IBusinessExecutor businessExecutor,
                                     IBusinessTasksFactory tasksFactory,
                                     IDateFreshnessConverter converter,
                                     IDiscoveryDecision discoveryDecision) {

        mAggregatorBuilder = Preconditions.checkNotNull(aggregatorBuilder, "builder");
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
        mTasksFactory = Preconditions.checkNotNull(tasksFactory, "tasksFactory");
        mConverter = Preconditions.checkNotNull(converter, "converter");
        mDiscoveryDecision = Preconditions.checkNotNull(discoveryDecision, "discoveryDecision");

        mCallbacksMap = ArrayListMultimap.create();
        mAggregator = Lazy.createLoader(this);
    }

    @Override
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        Preconditions.checkNotNull(aggregatedObjects);

        IGetLastCapsTaskCallback2 callback = new IGetLastCapsTaskCallback2() {

            // No argument checks here. A null uris throws NullPointerException from the loop. An
            // empty set notifies nobody but still calls finish().
            @Override
            public void onTaskError(Set<URI> uris, Exception exception) {

                Collection<IGetCapabilitiesInfoCallback> callbacks;

                for (URI uri : uris) {
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetCapabilitiesInfoCallback callback : callbacks) {
                        callback.onError(uri, exception);
                    }

                    mCallbacksMap.removeAll(uri);
                }

                mAggregator.get().finish();
            }

            @Override
            public void onTaskCompleted(Map<URI, CapabilitiesInfo> capabilities) {
                Set<Map.Entry<URI, CapabilitiesInfo>>  resultSet;
                URI                                    uri;
                // The fully qualified name marks the external type sent to callers, apart from the
                // persistence CapabilitiesInfo imported above and held in the map.
                com.sec.ims.common.external.business.caps.CapabilitiesInfo caps;
                Collection<IGetCapabilitiesInfoCallback> callbacks;

                resultSet = capabilities.entrySet();

                for (Map.Entry<URI, CapabilitiesInfo> me : resultSet) {
                    uri = me.getKey();
                    // Converted once per URI, so all callers of that URI receive the same object.
                    caps = convert(me.getValue());
                    callbacks = mCallbacksMap.get(uri);

                    for (IGetCapabilitiesInfoCallback callback : callbacks) {
                        callback.onResult(uri, caps);
                    }

                    // A URI absent from the result map keeps its callbacks here.
                    mCallbacksMap.removeAll(uri);
                }

                mAggregator.get().finish();
            }
        };

        // The set is the HashSet from load(), so each URI appears once however many callers asked
        // for it.
        mBusinessExecutor.execute(mTasksFactory.createGetLastCapsTask2(aggregatedObjects, callback));

        return false;
    }

    @Override
    public void getCapsBusinessCall(URI uri, IGetCapabilitiesInfoCallback callback) {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);

        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
    }

    @Override
    public IBusinessAggregator<URI> load() {

        IBusinessAggregator<URI> aggregator;
        // Collects URIs into a new HashSet, which onAggregated then receives.
        aggregator = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI>newHashSet());

        // Same call the task callbacks make after a batch, made once before first use.
        aggregator.finish();

        return aggregator;
    }

    /**
     * Chooses the indicators to report from the two stored flags. When RCS is not enabled it uses
     * mDiscoveryDecision.capabilitiesForNonRcs(). When enabled but offline it uses
     * mDiscoveryDecision.capabilitiesForNotRegistered(stored set). When enabled and online it uses
     * the stored set as is. The timestamp goes through mConverter.
     */
    private com.sec.ims.common.external.business.caps.CapabilitiesInfo convert(CapabilitiesInfo capInfo) {
        Preconditions.checkNotNull(capInfo);

        Set<CapabilityIndicator> indicators;
        boolean isRcsOnline;
        boolean isRcsEnabled;

        Date timestamp = capInfo.getTimestamp();
        isRcsOnline = capInfo.isOnline();
        isRcsEnabled = capInfo.isRcsEnabled();

        // The enabled flag is checked first: enabled=false with online=true still yields
        // capabilitiesForNonRcs(), and the stored set is ignored.
        if (!isRcsEnabled) {
            indicators = mDiscoveryDecision.capabilitiesForNonRcs();
        } else {
            if (!isRcsOnline) {
                // Enabled but offline: the stored set is handed to mDiscoveryDecision, which
                // returns the set actually reported.
                indicators = mDiscoveryDecision.capabilitiesForNotRegistered(capInfo.getCapabilityIndicatorSet());
            } else {
                indicators = capInfo.getCapabilityIndicatorSet();
            }
        }

        // Both flags are copied into the result as stored, whichever branch chose the indicators.
        return new com.sec.ims.common.external.business.caps.CapabilitiesInfo(
                indicators,
                mConverter.convert(timestamp),
                isRcsOnline,
                isRcsEnabled);
    }

}
