/*
 * Filters capability-discovery reports down to valid URIs and indicators, forwards replies to
 * client queries to the query result listener, and passes successful updates to whichever updater
 * the lifecycle state has selected. onAuthenticated swaps in an AuthenticatedUpdater and registers
 * this object on the event bus, and onLostAuthentication swaps back and unregisters, so the two
 * calls are expected to alternate. The authenticated updater posts an update event per URI,
 * records each URI's indicators and online/RCS flags in maps, and feeds the URI to a lazily built
 * aggregator. When the aggregator reports a batch, a store task with those maps runs on the
 * business executor and the maps are replaced with fresh ones.
 */
package com.sec.ims.common.internal.modules.caps.discovery.resultmanager;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.internal.modules.caps.business.events.CapabilitiesUpdateEvent;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener2;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks.IResultManagerTasksFactory;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks.IStoreCapsTaskCallback;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.CapsLog;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class that handles reports about success or failure of capabilities discovery. It filters
 * incoming URI addresses and capability indicators, so only valid ones are processed:
 *
 * - capabilities update, that came in as reply to issued discovery query, is pushed out via
 * the associated ICapabilitiesQueryResultListener2 results listener
 * - in any case, successful updates are passed to the current updater
 *
 * ICapsDiscoveryLifeCycle is used to get informed about lifecycle events, which makes class
 * switch its internal updater (initially it's not authenticated and updates are only logged;
 * once authenticated, it registers to the event bus, posts a CapabilitiesUpdateEvent for each
 * updated URI and aggregates URIs to store their capabilities).
 */
@Singleton
public class DiscoveryResultManager implements IDiscoveryResultUpdateListener,
        ICapsDiscoveryLifeCycle {

    private static final String LOG_TAG = DiscoveryResultManager.class.getSimpleName();

    /**
     * Starts unauthenticated, so success reports that arrive before onAuthenticated are only
     * logged and never stored; the lifecycle callbacks replace this reference rather than mutating
     * the updater.
     */
    private IDiscoveryResultUpdateListener mUpdater = new NonAuthenticatedUpdater();

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IBusinessExecutor mBusinessExecutor;
    private final IEventBus mEventBus;
    private final IResultManagerTasksFactory mTasksFactory;
    private final IValidator<URI> mUriValidator;
    private final IValidator<CapabilityIndicator> mCapabilityIndicatorValidator;
    private final ICapabilitiesQueryResultListener2 mQueryResultListener;

    @Inject
    public DiscoveryResultManager(IBusinessAggregatorBuilder builder,
            IBusinessExecutor businessExecutor, IEventBus eventBus,
            IResultManagerTasksFactory tasksFactory, @ImsUri IValidator<URI> uriValidator,
            IValidator<CapabilityIndicator> capsIndicatorValidator,
            @Named("Delegator") ICapabilitiesQueryResultListener2 queryResultListener) {
        mAggregatorBuilder = Preconditions.checkNotNull(builder, "builder");
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mTasksFactory = Preconditions.checkNotNull(tasksFactory, "tasksFactory");
        mUriValidator = Preconditions.checkNotNull(uriValidator, "uriValidator");
        mCapabilityIndicatorValidator = Preconditions.checkNotNull(capsIndicatorValidator, "capsIndicatorValidator");
        mQueryResultListener = Preconditions.checkNotNull(queryResultListener, "queryResultListener");
    }

    /**
     * An invalid URI drops the whole report, so even a query reply never reaches the query
     * listener. Indicators are filtered one by one instead, so if every indicator is invalid an
     * empty set is still delivered. The query listener is always told before the updater.
     */
    @Override
    public void onDiscoverySuccess(URI uri, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(indicators);

        if (!mUriValidator.isValid(uri)) {
            Log.e(LOG_TAG, "Invalid uri: " + uri + ". Ignoring it.");
            return;
        }
        Set<CapabilityIndicator> onlyValidCapsIndicators = getOnlyValidCapsIndicators(indicators);

        if (isQueryResult) {
            mQueryResultListener.onResult(uri, new CapabilitiesInfo(onlyValidCapsIndicators, FreshnessState.FRESH, isOnline, isRcsEnabled));
        }

        mUpdater.onDiscoverySuccess(uri, onlyValidCapsIndicators, byPresence, isQueryResult, isOnline, isRcsEnabled);
    }

    /**
     * Unlike the single-URI variant, invalid URIs are dropped individually rather than aborting
     * the report. The non-empty check applies to the input set before filtering, so the filtered
     * set handed on may be smaller, e.g. three URIs with one invalid yields two.
     */
    @Override
    public void onDiscoverySuccess(Set<URI> uris, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uris);
        Preconditions.checkArgument(!uris.isEmpty(),
                "Set of uris shouldn't be empty");
        Preconditions.checkNotNull(indicators);

        Set<URI> onlyValidUris = getOnlyValidUris(uris);
        Set<CapabilityIndicator> onlyValidCapsIndicators = getOnlyValidCapsIndicators(indicators);

        if (isQueryResult) {
            mQueryResultListener.onResult(onlyValidUris, new CapabilitiesInfo(onlyValidCapsIndicators, FreshnessState.FRESH, isOnline, isRcsEnabled));
        }

        mUpdater.onDiscoverySuccess(onlyValidUris, onlyValidCapsIndicators, byPresence, isQueryResult, isOnline, isRcsEnabled);
    }

    /**
     * Failures only go to the query listener, and only for query replies; the updater is never
     * called here, and both updaters ignore failures anyway.
     */
    @Override
    public void onDiscoveryFailure(URI uri, Exception e, boolean isQueryResult) throws NullPointerException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(e);

        if (!mUriValidator.isValid(uri)) {
            Log.e(LOG_TAG, "Invalid uri: " + uri + ". Ignoring it.");
            return;
        }

        if (isQueryResult) {
            mQueryResultListener.onError(uri, e);
        }
    }

    /**
     * No non-empty check is made here, so an empty or fully invalid set is passed to onError as an
     * empty set when isQueryResult is true.
     */
    @Override
    public void onDiscoveryFailure(Set<URI> uris, Exception e, boolean isQueryResult) throws NullPointerException {
        Preconditions.checkNotNull(uris);
        Preconditions.checkNotNull(e);

        Set<URI> onlyValidUris = getOnlyValidUris(uris);

        if (isQueryResult) {
            mQueryResultListener.onError(onlyValidUris, e);
        }
    }

    /**
     * Builds a new HashSet, so the caller's set is never modified; iteration order is not kept,
     * and each rejected URI is logged separately.
     */
    private Set<URI> getOnlyValidUris(Set<URI> uris) {
        Set<URI> validUris = new HashSet<>();

        // Extract only valid uris
        for (URI uri : uris) {
            if (mUriValidator.isValid(uri)) {
                validUris.add(uri);
            } else {
                Log.e(LOG_TAG, "Invalid uri: " + uri + ". Ignoring it.");
            }
        }
        return validUris;
    }

    /**
     * Same pattern as getOnlyValidUris: a fresh HashSet holding the indicators the validator
     * accepts, with every rejected one logged.
     */
    private Set<CapabilityIndicator> getOnlyValidCapsIndicators(Set<CapabilityIndicator> indicators) {
        Set<CapabilityIndicator> validIndicators = new HashSet<>();

        // Extract only valid capability indicators
        for (CapabilityIndicator ci : indicators) {
            if (mCapabilityIndicatorValidator.isValid(ci)) {
                validIndicators.add(ci);
            } else {
                Log.e(LOG_TAG, "Invalid capability indicator: " + ci + ". Ignoring it.");
            }
        }
        return validIndicators;
    }


    @Override
    public void onStart() {

    }

    /**
     * Each authentication creates a new AuthenticatedUpdater, so its maps and aggregator start
     * empty. The updater is swapped before registering, so anything delivered through the bus
     * after registration already sees the authenticated updater.
     */
    @Override
    public void onAuthenticated() {
        mUpdater = new AuthenticatedUpdater();
        mEventBus.register(this);
    }

    @Override
    public void onConfigured() {
        // The task is only created here and handed to the business executor; this method does not
        // wait for it to run.
        ICrossThreadTask task = mTasksFactory.createPostAllCapabilitiesUpdateEventsTask();
        mBusinessExecutor.execute(task);
    }

    @Override
    public void onServiceOn() {

    }

    @Override
    public void onServiceOff() {

    }

    @Override
    public void onLostConfiguration() {

    }

    @Override
    public void onLostAuthentication() {
        // Dropping the authenticated updater discards any indicators and flags recorded since its
        // last batch. A store task that was already handed to the executor keeps the map instances
        // it received.
        mUpdater = new NonAuthenticatedUpdater();
        mEventBus.unregister(this);
    }

    @Override
    public void onStop() {

    }

    /**
     * Static because it needs no outer state; success reports are only logged and failures are
     * ignored.
     */
    private static class NonAuthenticatedUpdater implements IDiscoveryResultUpdateListener {

        @Override
        public void onDiscoverySuccess(URI uri, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
                throws NullPointerException, IllegalArgumentException {
            Log.e(LOG_TAG, "onCapabilitiesUpdate: URI=" + uri + ", Persister not available!");
        }

        @Override
        public void onDiscoverySuccess(Set<URI> uris, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
                throws NullPointerException, IllegalArgumentException {
            Log.e(LOG_TAG, "onCapabilitiesUpdate: URIs=" + uris + ", Persister not available!");
        }

        @Override
        public void onDiscoveryFailure(URI uri, Exception e, boolean isQueryResult) throws NullPointerException {
            // Do nothing
        }

        @Override
        public void onDiscoveryFailure(Set<URI> uris, Exception e, boolean isQueryResult) throws NullPointerException {
            // Do nothing
        }
    }

    /**
     * Non-static because it uses the outer event bus, executor, task factory and aggregator
     * builder. The same object loads the aggregator for Lazy and is the aggregator's listener, so
     * onAggregated always sees the maps of this updater.
     */
    private class AuthenticatedUpdater implements IDiscoveryResultUpdateListener,
            Lazy.ILoader<IBusinessAggregator<URI>>,
            IBusinessAggregator.IListener<URI, Set<URI>> {

        /**
         * Latest reported values per URI since the last batch; a later report for the same URI
         * overwrites the earlier entry. These maps are not final because onAggregated replaces
         * them after handing them to a store task.
         */
        Map<URI, Set<CapabilityIndicator>> mCapsIndicatorsMap = Maps.newHashMap();
        Map<URI, Boolean> mRcsOnlineStatusMap = Maps.newHashMap();
        Map<URI, Boolean> mRcsEnabledStatusMap = Maps.newHashMap();

        /**
         * The aggregator is built through load() on the first get(), i.e. on the first successful
         * update after authentication, not when the updater is constructed.
         */
        private Lazy<IBusinessAggregator<URI>> mAggregator = Lazy.createLoader(this);

        @Override
        public void onDiscoverySuccess(URI uri, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
                throws NullPointerException, IllegalArgumentException {
            Preconditions.checkNotNull(uri);
            Preconditions.checkNotNull(indicators);

            Log.d(LOG_TAG, "onCapabilitiesUpdate: URI: " + uri + ", capabilities size: "
                            + indicators.size() + ", byPresence: " + byPresence
                            + ", isQueryResult: " + isQueryResult + ", isOnline: " + isOnline + ", isRcsEnabled: " + isRcsEnabled);
            CapsLog.printCaps(LOG_TAG, indicators);

            // The update event is posted and the URI aggregated before its values are put into the
            // maps, so the maps are filled only after aggregate() returns.
            mEventBus.post(new CapabilitiesUpdateEvent(uri));
            mAggregator.get().aggregate(uri);

            mCapsIndicatorsMap.put(uri, indicators);
            mRcsOnlineStatusMap.put(uri, isOnline);
            mRcsEnabledStatusMap.put(uri, isRcsEnabled);
        }

        @Override
        public void onDiscoverySuccess(Set<URI> uris, Set<CapabilityIndicator> indicators, boolean byPresence, boolean isQueryResult, boolean isOnline, boolean isRcsEnabled)
                throws NullPointerException, IllegalArgumentException {
            Preconditions.checkNotNull(uris);
            Preconditions.checkArgument(!uris.isEmpty(),
                    "Set of uris shouldn't be empty");
            Preconditions.checkNotNull(indicators);

            Log.d(LOG_TAG, "onCapabilitiesUpdate: P-Asserted-URIs: " + uris
                            + ", capabilities size: " + indicators.size() + ", byPresence: "
                            + byPresence + ", isQueryResult: " + isQueryResult + ", isOnline: " + isOnline + ", isRcsEnabled: " + isRcsEnabled);
            CapsLog.printCaps(LOG_TAG, indicators);


            // All events are posted before any URI is aggregated. Every URI in the set maps to the
            // same indicator set and flags, e.g. URIs a and b with isOnline=true both get that
            // indicators instance and true.
            for (URI uri : uris) {
                mEventBus.post(new CapabilitiesUpdateEvent(uri));
            }

            for (URI uri : uris) {
                mAggregator.get().aggregate(uri);

                mCapsIndicatorsMap.put(uri, indicators);
                mRcsOnlineStatusMap.put(uri, isOnline);
                mRcsEnabledStatusMap.put(uri, isRcsEnabled);
            }
        }
        @Override
        public void onDiscoveryFailure(URI uri, Exception e, boolean isQueryResult) throws NullPointerException {
            // Do nothing
        }

        @Override
        public void onDiscoveryFailure(Set<URI> uris, Exception e, boolean isQueryResult) throws NullPointerException {
            // Do nothing
        }

        /**
         * Gives the current maps to the store task and then replaces them, so reports arriving
         * after this point fill new maps for the next batch, and the task keeps the old instances.
         * Both callbacks call finish() on the aggregator, whether storing succeeded or failed.
         */
        @Override
        public boolean onAggregated(Set<URI> aggregatedObjects) {
            Log.d(LOG_TAG, "onAggregated(), uris:" + aggregatedObjects);

            IStoreCapsTaskCallback callback = new IStoreCapsTaskCallback() {
                @Override
                public void onSuccess() {
                    mAggregator.get().finish();
                }

                @Override
                public void onError() {
                    mAggregator.get().finish();
                }
            };

            mBusinessExecutor.execute(mTasksFactory.createStoreCapsTask(aggregatedObjects, mCapsIndicatorsMap, mRcsOnlineStatusMap, mRcsEnabledStatusMap,
                    callback));

            mCapsIndicatorsMap = Maps.newHashMap();
            mRcsOnlineStatusMap = Maps.newHashMap();
            mRcsEnabledStatusMap = Maps.newHashMap();

            return false;
        }

        @Override
        public IBusinessAggregator<URI> load() {

            // Builds the aggregator with this updater as its listener over a fresh empty HashSet,
            // so a URI aggregated twice before a batch is collected only once.
            IBusinessAggregator<URI> aggregator = mAggregatorBuilder.
                    aggregatorWithListener(this).
                    onCollection(Sets.<URI>newHashSet());

            // finish() is called right after building, the same call the store callbacks make
            // after each batch, before the aggregator is handed out.
            aggregator.finish();

            return aggregator;
        }
    }
}
