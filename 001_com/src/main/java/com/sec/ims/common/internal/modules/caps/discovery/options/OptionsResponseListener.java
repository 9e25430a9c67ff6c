/*
 * Handles option results from the engine while subscribed on the event bus, which
 * registerOnEventBus and unregisterFromEventBus switch on and off. Each event's URIs are first
 * normalized into a set. Successes become capability indicators reported to the discovery result
 * listener. Failures either move the URIs between the low-priority and 403 retry managers, are
 * reported as a user without capabilities, or fall back to the last stored capabilities loaded by
 * an asynchronous task. Outcomes that end a request abandon both retry managers and remove the
 * URIs from the shared request queue, passing its result on as the query flag. Retry managers are
 * fetched from their providers on every use.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.options.events.OptionsFailedEvent;
import com.sec.ims.common.external.engine.options.events.OptionsFailedEvent.OptionsFailureReason;
import com.sec.ims.common.external.engine.options.events.OptionsReceivedEvent;
import com.sec.ims.common.external.persistence.caps.CapabilitiesInfo;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetLastCapsTaskCallback2;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.AForbidden403RetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.ALowPriorityOptionsRetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.IOptionsRetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.DiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.IDiscoveryResultUpdateListener;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.FeatureTag;
import com.sec.ims.common.internal.modules.caps.utils.ICapabilityIndicatorFactory;
import com.sec.ims.common.internal.modules.caps.utils.IEventBusRegister;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@Singleton
public class OptionsResponseListener implements IEventBusRegister {

    private static final String LOG_TAG = OptionsResponseListener.class.getSimpleName();

    private final IEventBus mEventBus;
    private final IDiscoveryResultUpdateListener mDiscoveryResultUpdateListener;
    private final IDiscoveryRequestsQueue mRequestsQueue;
    private final IDiscoveryDecision mDiscoveryDecision;
    private final IRcsCore.IImsUris mImsUris;
    private final Provider<IOptionsRetryManager> mLowPriorityRetryManagerProvider;
    private final Provider<IOptionsRetryManager> mForbidden403RetryManagerProvider;
    private final ICapabilityIndicatorFactory mCapabilityIndicatorFactory;
    private final IBusinessTasksFactory mTasksFactory;
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Adapts mImsUris.normalize to a Guava Function for Collections2.transform. Collecting the
     * results into a HashSet merges different raw forms that normalize to the same URI.
     */
    private final Function<URI, URI> mUriNormalizer = new Function<URI, URI>() {

        @Override
        public URI apply(URI uri) {
            return mImsUris.normalize(uri);
        }

    };

    @Inject
    public OptionsResponseListener(IEventBus eventBus,
                        IDiscoveryResultUpdateListener discoveryResultUpdateListener,
                        IDiscoveryRequestsQueue requestsQueue,
                        IDiscoveryDecision discoveryDecision,
                        IRcsCore.IImsUris imsUris,
                        @ALowPriorityOptionsRetryManager Provider<IOptionsRetryManager> lowPriorityOptionsRetryManager,
                        @AForbidden403RetryManager Provider<IOptionsRetryManager> forbidden403RetryManager,
                        ICapabilityIndicatorFactory capabilityIndicatorFactory,
                        IBusinessTasksFactory tasksFactory,
                        IBusinessExecutor businessExecutor
                     ) {
        mEventBus = checkNotNull(eventBus, "eventBus");
        mDiscoveryResultUpdateListener = checkNotNull(discoveryResultUpdateListener, "discoveryResultListener");
        mRequestsQueue = checkNotNull(requestsQueue, "requestsQueue");
        mDiscoveryDecision = checkNotNull(discoveryDecision, "discoveryDecision");
        mImsUris = checkNotNull(imsUris, "imsUris");
        mLowPriorityRetryManagerProvider = checkNotNull(
            lowPriorityOptionsRetryManager,
            "lowPriorityOptionsRetryManager"
        );
        mForbidden403RetryManagerProvider = checkNotNull(forbidden403RetryManager, "forbidden403RetryManager");
        mCapabilityIndicatorFactory = checkNotNull(capabilityIndicatorFactory, "capabilityIndicatorFactory");
        mTasksFactory = checkNotNull(tasksFactory, "tasksFactory");
        mBusinessExecutor = checkNotNull(businessExecutor, "businessExecutor");
    }

    @Override
    public void registerOnEventBus() {
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        mEventBus.unregister(this);
    }

    /**
     * Routes on the failure reason. ERROR, INVALID_DATA, REQUEST_TIMED_OUT and FORBIDDEN_403 are
     * acted on only when the event is a response; otherwise the event is dropped and the URIs stay
     * queued. NETWORK_ERROR and USER_NOT_AVAILABLE are handled whatever isResponse is. Any reason
     * not listed is ignored.
     */
    @Subscribe
    public void processOptionsFailure(OptionsFailedEvent event) throws NullPointerException, IllegalArgumentException {
        checkArgument(!event.getRemoteUris().isEmpty(), "Set of uris shouldn't be empty");

        final OptionsFailedEvent.OptionsFailureReason reason = event.getReason();
        // Sets.newHashSet copies the lazy transformed view, so normalization runs once per URI and
        // later reads use the copy.
        final Set<URI> remoteUris = Sets.newHashSet(Collections2.transform(event.getRemoteUris(), mUriNormalizer));
        final boolean isResponse = event.isResponse();

        Log.d(LOG_TAG, "processOptionsFailure: P-Asserted-URIs: " + remoteUris
                        + ", reason: " + reason + ", isResponse: " + isResponse);

        if (reason == OptionsFailureReason.ERROR
            || reason == OptionsFailureReason.INVALID_DATA
            || reason == OptionsFailureReason.REQUEST_TIMED_OUT) {
            if (isResponse) {
                processGeneralFailure(remoteUris);
            }
        } else if (reason == OptionsFailureReason.FORBIDDEN_403) {
            if (isResponse) {
                processForbidden(remoteUris);
            }
        } else if (reason == OptionsFailureReason.NETWORK_ERROR || reason == OptionsFailureReason.USER_NOT_AVAILABLE) {
            processNonRcsUser(remoteUris);
        } else if (reason == OptionsFailureReason.USER_NOT_REACHABLE || reason == OptionsFailureReason.USER_NOT_REGISTERED) {
            processNotRegisteredUser(remoteUris);
        }
    }

    /**
     * An empty tag set means the remote is reported offline, with no indicators and RCS not
     * enabled. Otherwise each tag becomes an indicator, the reported state is online, and the
     * enabled flag comes from the discovery decision. Retries are abandoned before reporting, so a
     * late retry cannot follow a success.
     */
    @Subscribe
    public void processOptionsSuccess(OptionsReceivedEvent event) throws NullPointerException, IllegalArgumentException {
        checkArgument(!event.getRemoteUris().isEmpty(), "Set of uris shouldn't be empty");

        final Set<URI> remoteUris = Sets.newHashSet(Collections2.transform(event.getRemoteUris(), mUriNormalizer));
        final Set<String> tags = event.getTags();
        boolean isRcsEnabled = false;
        boolean isRcsOnline = true;

        Log.d(LOG_TAG, "processOptionsSuccess: P-Asserted-URIs: " + remoteUris + ", featureTags: " + tags);

        abandonRetries(remoteUris);

        Set<CapabilityIndicator> indicators = Sets.newHashSet();

        if (tags.isEmpty()) {
            isRcsOnline = false;
        } else {
            for (String tag : tags) {
                indicators.add(mCapabilityIndicatorFactory.createIndicator(new FeatureTag(tag)));
            }
            isRcsEnabled = mDiscoveryDecision.isCorrespondingToRcsEnabledUser(indicators);
        }

        // The URIs leave the request queue only once a result exists. The returned flag is passed
        // on as the query indicator.
        boolean isQueryResult = DiscoveryRequestsQueue.removeRequestsFromQueueCheckQuery(remoteUris, mRequestsQueue);

        // The third argument is false on every path in this class.
        mDiscoveryResultUpdateListener.onDiscoverySuccess(remoteUris,
                                                        indicators,
                                                        false,
                                                        isQueryResult,
                                                        isRcsOnline,
                                                        isRcsEnabled);
    }

    /**
     * The URIs move from the 403 retry track to the low-priority one. The queue is not touched, so
     * the requests stay pending while retried.
     */
    private void processGeneralFailure(Set<URI> remoteUris) {
        checkNotNull(remoteUris);

        mForbidden403RetryManagerProvider.get().abandon(remoteUris);
        mLowPriorityRetryManagerProvider.get().retry(remoteUris);
    }

    /**
     * The reverse of processGeneralFailure: low-priority retries are dropped and the 403 retry
     * manager takes over the URIs.
     */
    private void processForbidden(Set<URI> remoteUris) {
        checkNotNull(remoteUris);

        mLowPriorityRetryManagerProvider.get().abandon(remoteUris);
        mForbidden403RetryManagerProvider.get().retry(remoteUris);
    }

    /**
     * Reported through onDiscoverySuccess, not as a failure, with an empty indicator set and both
     * the online and enabled flags false.
     */
    private void processNonRcsUser(Set<URI> remoteUris) throws NullPointerException, IllegalArgumentException {
        checkNotNull(remoteUris);

        abandonRetries(remoteUris);
        boolean isQueryResult = DiscoveryRequestsQueue.removeRequestsFromQueueCheckQuery(remoteUris, mRequestsQueue);

        Set<CapabilityIndicator> indicators = Sets.newHashSet();

        mDiscoveryResultUpdateListener.onDiscoverySuccess(remoteUris,
                                                          indicators,
                                                          false,
                                                          isQueryResult,
                                                          false,
                                                          false);
    }

    /**
     * No fresh capabilities are available, so the last stored ones are loaded on the business
     * executor and reported from the callback. Reporting happens asynchronously, after this method
     * returns.
     */
    private void processNotRegisteredUser(Set<URI> remoteUris) {
        checkNotNull(remoteUris);

        abandonRetries(remoteUris);

        mBusinessExecutor.execute(mTasksFactory.createGetLastCapsTask2(
                remoteUris,
                new IGetLastCapsTaskCallback2() {

                    @Override
                    public void onTaskError(Set<URI> uris, Exception exception) {

                        // On error the failure goes to the listener for the URIs the task hands
                        // back.
                        boolean isQueryResult = DiscoveryRequestsQueue.removeRequestsFromQueueCheckQuery(uris, mRequestsQueue);

                        mDiscoveryResultUpdateListener.onDiscoveryFailure(uris, exception, isQueryResult);
                    }

                    @Override
                    public void onTaskCompleted(Map<URI, CapabilitiesInfo> capMap) {
                        Set<Map.Entry<URI, CapabilitiesInfo>> resultSet = capMap.entrySet();

                        // Only URIs present in the returned map leave the queue. One query flag is
                        // computed for the whole map and shared by every entry reported below.
                        boolean isQueryResult = DiscoveryRequestsQueue.removeRequestsFromQueueCheckQuery(capMap.keySet(),
                                                                                                         mRequestsQueue);

                        for (Map.Entry<URI, CapabilitiesInfo> me : resultSet) {
                            URI currentUri = me.getKey();
                            Set<CapabilityIndicator> indicators;
                            // A URI with no stored info is reported with an empty indicator set,
                            // so the enabled check is made on nothing.
                            if (me.getValue() == null) {
                                indicators = Sets.newHashSet();
                            } else {
                                indicators = me.getValue().getCapabilityIndicatorSet();
                            }
                            boolean isFtValidExists = mDiscoveryDecision.isCorrespondingToRcsEnabledUser(indicators);
                            // Stored results are always reported as offline, while the enabled
                            // flag is recomputed from the stored indicators.
                            mDiscoveryResultUpdateListener.onDiscoverySuccess(currentUri,
                                                                              indicators,
                                                                              false,
                                                                              isQueryResult,
                                                                              false,
                                                                              isFtValidExists);
                        }
                    }

                }
        ));
    }

    /**
     * Clears both retry managers so that no retry remains scheduled for these URIs, whichever
     * track they were on.
     */
    private void abandonRetries(Set<URI> uris) {
        checkNotNull(uris);

        mLowPriorityRetryManagerProvider.get().abandon(uris);
        mForbidden403RetryManagerProvider.get().abandon(uris);
    }

}
