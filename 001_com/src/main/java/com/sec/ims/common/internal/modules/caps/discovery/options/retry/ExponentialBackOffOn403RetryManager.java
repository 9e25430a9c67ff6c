/*
 * Handles 403 OPTIONS failures for sets of asserted identities with exponential back-off. Each
 * retry increments a failure counter per URI and takes the largest counter in the set. Up to N it
 * schedules a delayed re-queue after 1, 2, 4 or 8 seconds; beyond N it removes the queued
 * requests, reports a QUERY as failed and posts a loss of registration event. Counters are cleared
 * when retries give up or are abandoned, and whether the map is empty tells the base class if
 * retries are pending.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.events.ICapsLossOfRegistrationEvent;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener;
import com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType;
import com.sec.ims.common.internal.modules.caps.discovery.options.IDiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.AssertedIdentities;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.DiscoveryRequestsQueue;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * This class represents OPTIONS retry on 403 failure strategy which re-queues
 * the OPTIONS request for given asserted identities using exponential
 * back-off algorithm. In case of unsuccessful retry CAPS LOR event is sent.
 */
@Singleton
public class ExponentialBackOffOn403RetryManager extends AbstractRetryManager {

    /**
     * T defined in milliseconds.
     */
    private static final int T_MS = 1000;
    
    /**
     * The highest value of failure counter for which a retry is still scheduled.
     */
    private static final int N = 4;

    private static final String LOG_TAG = ExponentialBackOffOn403RetryManager.class.getSimpleName();

    /*
     * Failure counter of every URI.
     */
    private Map<URI, Integer> mFailuresMap;

    /*
     * Injected fields.
     */
    private final IEventBus mEventBus;

    private final IBusinessExecutor mExecutor;

    private final IDiscoveryRequestsQueue mRequestsQueue;

    private final ICapabilitiesQueryResultListener mQueryResultListener;

    @Inject
    public ExponentialBackOffOn403RetryManager(IEventBus eventBus, IBusinessExecutor executor,
            IDiscoveryRequestsQueue requestsQueue, ICapabilitiesQueryResultListener queryResultListener) {
        super();
        mEventBus = checkNotNull(eventBus);
        mExecutor = checkNotNull(executor);
        mRequestsQueue = checkNotNull(requestsQueue);
        mQueryResultListener = checkNotNull(queryResultListener);

        mFailuresMap = Maps.newHashMap();
    }


    /**
     * Increment the failure counters of all the given URI's, if URI information is not present add it.
     * The returned value is the biggest failure counter among the URI's, to be used as decision value in the algorithm.
     * 
     * @param someUris - URI's whose failure counters are updated.
     * @param failures - contains information about failure counters.
     */
    private Integer updateFailuresMap(Set<URI> someUris, Map<URI,Integer> failures) {
        checkNotNull(someUris);
        checkNotNull(failures);
        // Starting at zero means a non-empty set always yields at least 1. For example, with A at
        // 2 and B absent, A becomes 3 and B becomes 1, so 3 is returned.
        Integer biggestFailuresCountAmongAssertedIdentities = 0;

        for(URI uri: someUris){
            Integer failuresCount = failures.get(uri);
            failuresCount = (failuresCount == null) ? 1 : failuresCount + 1;
            failures.put(uri, failuresCount);

            if(failuresCount > biggestFailuresCountAmongAssertedIdentities){
                biggestFailuresCountAmongAssertedIdentities = failuresCount;
            }
        }
        return biggestFailuresCountAmongAssertedIdentities;
    }


    /**
     * This method handles situation when failure counter has exceeded N.
     * The requests are removed from the queue, a QUERY request is reported as failed to the result listener
     * and, if any request was queued, a LOR event is posted.
     * 
     * @param someUris - URI's whose retry procedure is finished.
     */
    private void handleRetryProcedureCompletedWithoutSuccess(Set<URI> someUris) {
        checkNotNull(someUris);
        Log.d(LOG_TAG, "Retry completed without success for: " + someUris);
        // The type of the removed requests decides the outcome: NONE means nothing was queued, so
        // no error and no event are sent, although the counters are still cleared.
        DiscoveryRequestType type = DiscoveryRequestsQueue.removeRequestsFromQueueCheckType(someUris, mRequestsQueue);
        if(DiscoveryRequestType.QUERY == type){
            String errorMessage = "Loss of Registration type failure (403 Forbidden) when performing SIP OPTIONS exchange";
            mQueryResultListener.onError(someUris, new Exception(errorMessage));
        }
        if (DiscoveryRequestType.NONE != type) {
            // An empty anonymous implementation is posted, so subscribers can react only to the
            // event's type.
            mEventBus.post(new ICapsLossOfRegistrationEvent() {});
        }
        removeFailuresFromMap(someUris, mFailuresMap);
    }

    /**
     * This method removes all the failure counters associated with all the someUris elements.
     * @param someUris
     * @param failures
     */
    private void removeFailuresFromMap(Set<URI> someUris, Map<URI,Integer> failures) {
        checkNotNull(someUris);
        checkNotNull(failures);
        for(URI uri: someUris){
            failures.remove(uri);
        }
    }

    /**
     * Reschedule an OPTIONS request via posting it to the requests queue.
     * @param someUris
     * @param timeIntervalMs
     */
    private void rescheduleNewOptionsRequest(final Set<URI> someUris, long timeIntervalMs) {
        checkNotNull(someUris);

        // Runs after the delay. The requests present at that moment are removed and re-added as a
        // poll or a query built from AssertedIdentities.getUri(someUris); if none are queued by
        // then, nothing is re-added.
        mExecutor.scheduleForBusinessThread(new Runnable() {
            @Override
            public void run() {
                DiscoveryRequestType type = DiscoveryRequestsQueue.removeRequestsFromQueueCheckType(someUris, mRequestsQueue);
                if(DiscoveryRequestType.POLL == type){
                    mRequestsQueue.addPoll(AssertedIdentities.getUri(someUris));
                } else if (DiscoveryRequestType.QUERY == type){
                    mRequestsQueue.addQuery(AssertedIdentities.getUri(someUris));
                }
            }
        }, timeIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * This method represents exponential back-off algorithm, e.g. for N = 4:
     *  n-th try:       1st     2nd     3rd     4th
     *  T.(2^(n-1)):    T       2T      4T      8T
     */
    private long getTimeIntervalMs(int retryNumber) {
        checkArgument(retryNumber > 0, "retryNumber must be greater than zero");
        // Doubles per retry, e.g. retryNumber 3 gives 1 << 2 = 4, so 4000 ms; with N at 4 the
        // delay never exceeds 8000 ms.
        return (1 << (retryNumber - 1) ) * T_MS;
    }

    @Override
    protected boolean isThereAnyPendingRetry() {
        // A retry counts as pending while any URI still has a failure counter.
        return mFailuresMap.isEmpty() == false;
    }

    @Override
    protected void requestRetry(Set<URI> someUris) {
        checkNotNull(someUris);
        Log.d(LOG_TAG, "Retry for: " + someUris);

        Integer decisionValue = updateFailuresMap(someUris, mFailuresMap);
        
        // For example, the first to fourth failures of a set reschedule after 1, 2, 4 and 8
        // seconds, and the fifth gives a counter of 5, which exceeds N and ends the procedure.
        if (decisionValue > ExponentialBackOffOn403RetryManager.N) {
            // Failure counter has been exceeded and OPTIONS retries has not been successful.
            handleRetryProcedureCompletedWithoutSuccess(someUris);
        } else {
            // Schedule retry.
            rescheduleNewOptionsRequest(someUris, getTimeIntervalMs(decisionValue));
        }

    }

    @Override
    protected void requestAbandon(Set<URI> someUris) {
        checkNotNull(someUris);
        Log.d(LOG_TAG, "Abandon retries for: " + someUris);
        // Only the counters are dropped, and a re-queue already scheduled by
        // rescheduleNewOptionsRequest is not cancelled here.
        removeFailuresFromMap(someUris, mFailuresMap);
    }

}
