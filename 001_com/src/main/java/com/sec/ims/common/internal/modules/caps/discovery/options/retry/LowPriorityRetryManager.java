/*
 * Counts OPTIONS discovery failures for each asserted identity. On each reported failure it either
 * re-queues the pending request after a fixed delay or gives up once the count passes a limit from
 * IDiscoveryDecision. requestRetry updates mFailuresMap and makes the decision. Retrying schedules
 * a business-executor task that re-adds a pending poll as a poll and a pending query as a
 * low-priority query. Giving up removes the pending requests, reports a query error to the
 * listener and forgets the counts. Unlike the 403 manager, it checks no time window and posts no
 * event.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType;
import com.sec.ims.common.internal.modules.caps.discovery.options.IDiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.AssertedIdentities;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.DiscoveryRequestsQueue;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Singleton
public class LowPriorityRetryManager extends AbstractRetryManager {
    private static final String LOG_TAG = LowPriorityRetryManager.class.getSimpleName();

    private final IBusinessExecutor mExecutor;
    private final IDiscoveryRequestsQueue mRequestsQueue;
    private final ICapabilitiesQueryResultListener mQueryResultListener;
    private final IDiscoveryDecision mDiscoveryDecision;

    /**
     * Contains failures - the key of hashMap is associated assertedIdentity,
     * the value is Integer - failures count.
     */
    private Map<URI, Integer> mFailuresMap;

    /**
     * All collaborators must be non-null, and the failures map starts empty.
     */
    @Inject
    public LowPriorityRetryManager(IBusinessExecutor executor,
                                   IDiscoveryRequestsQueue requestsQueue,
                                   ICapabilitiesQueryResultListener queryResultListener,
                                   IDiscoveryDecision discoveryDecision) {
        mExecutor = checkNotNull(executor);
        mRequestsQueue = checkNotNull(requestsQueue);
        mQueryResultListener = checkNotNull(queryResultListener);
        mDiscoveryDecision = checkNotNull(discoveryDecision);

        mFailuresMap = Maps.newHashMap();
    }

    /**
     * This method updates failure count to be remembered in mFailuresMap collection.
     * The following handling is performed for assertedIdentitie belonging to this set:
     * <ul>
     * <li>failure count is incremented by 1</li>
     * </ul>
     * This method returns values failure count which is needed
     * for further decision procedure.
     * 
     * @param assertedIdentities Identities which are already handled in retry procedure
     * @param failuresMap Map which contains failures history
     * @return Returns parameter which is needed for decision procedure.
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     * if failuresMap param is <code>null</code>
     */
    private Integer updateFailuresMap(Set<URI> assertedIdentities, Map<URI, Integer> failuresMap) {
        checkNotNull(assertedIdentities);
        checkNotNull(failuresMap);

        // Starts at 0, which is also the result for an empty set. Because 0 never exceeds a
        // non-negative maximum, an empty set falls through to rescheduling.
        Integer biggestFailuresCountAmongAssertedIdentities = 0;

        for (URI assertedIdentity : assertedIdentities) {
            Integer failure = failuresMap.get(assertedIdentity);

            // A new identity starts at 1 and a known one goes up by one. The largest count in the
            // set is returned, so one identity that has failed often ends retries for the whole
            // group. Example: A at 2 plus a new B gives A=3 and B=1, and the result is 3.
            if (failure == null) {
                failure = 1;
            } else {
                failure = failure + 1;
            }
            failuresMap.put(assertedIdentity, failure);

            if (failure > biggestFailuresCountAmongAssertedIdentities) {
                biggestFailuresCountAmongAssertedIdentities = failure;
            }
        }

        return biggestFailuresCountAmongAssertedIdentities;
    }

    /**
     * This method handles too many failures for given assertedIdentities.
     * The method notifies Query Manager about unsuccessfully performed query.
     * 
     * @param assertedIdentities Identities which shouldn't be scheduled for procedure
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     */
    private void handleRetryProcedureCompletedWithoutSuccess(Set<URI> assertedIdentities) {
        checkNotNull(assertedIdentities);

        Log.d(LOG_TAG, "Retry completed without success for: " +
                assertedIdentities);

        // Pending requests of every kind are removed, but only a pending query produces an error
        // for the listener. A pending poll is dropped without notice.
        boolean isQueryResult =
                DiscoveryRequestsQueue.removeRequestsFromQueueCheckQuery(assertedIdentities, mRequestsQueue);

        //if there was a query request pending for these assertedIdentities - take an action
        if (isQueryResult) {
            /**
             * We can't contact one of the requested asserted identities
             */
            Exception ex = new Exception("Failure when performing SIP OPTIONS exchange");

            //ATTENTION! The notification must be performed before removing assertedIdentities from failures map
            mQueryResultListener.onError(assertedIdentities, ex);
        }

        // Clearing the counts means a later failure for these identities starts again from 1.
        removeFailuresFromMap(assertedIdentities, mFailuresMap);
    }

    /**
     * This method removes assertedIdentities from Map collection.
     * 
     * @param failuresMap Map which contains failures history
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     * if failuresMap param is <code>null</code>
     */
    private void removeFailuresFromMap(Set<URI> assertedIdentities, Map<URI, Integer> failuresMap) {
        checkNotNull(assertedIdentities);
        checkNotNull(failuresMap);

        for (URI assertedIdentity : assertedIdentities) {
            failuresMap.remove(assertedIdentity);
        }
    }

    /**
     * This method is responsible for scheduling future OPTIONS request and cleaning
     * request queue from asserted identities to be performed.
     * 
     * @param assertedIdentities Identities to be scheduled for procedure
     * @param timeIntervalMs Time interval for which the next options request should be execute
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     */
    private void rescheduleNewOptionsRequest(final Set<URI> assertedIdentities, long timeIntervalMs) {
        checkNotNull(assertedIdentities);

        /**
         * We post a message to executor thread to make sure that the requests queue
         * is updated in our dedicated thread.
         */
        mExecutor.scheduleForBusinessThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the business thread after the delay. The request is taken out and
                // re-added, and a query comes back as a low-priority query rather than a normal
                // one. When nothing is pending, nothing is re-added, while the counts stay so the
                // next failure keeps counting.
                DiscoveryRequestType grantedRequestType =
                        DiscoveryRequestsQueue.removeRequestsFromQueueCheckType(assertedIdentities, mRequestsQueue);

                if (DiscoveryRequestType.POLL == grantedRequestType) {
                    mRequestsQueue.addPoll(AssertedIdentities.getUri(assertedIdentities));
                } else if (DiscoveryRequestType.QUERY == grantedRequestType) {
                    mRequestsQueue.addLowPriorityQuery(AssertedIdentities.getUri(assertedIdentities));
                }
            }

        }, timeIntervalMs, TimeUnit.MILLISECONDS);
    }

    @Override
    protected boolean isThereAnyPendingRetry() {
        // True while any identity still has a remembered failure, whether it was rescheduled or is
        // awaiting its next result.
        return !mFailuresMap.isEmpty();
    }

    @Override
    protected void requestRetry(Set<URI> assertedIdentities) {
        checkNotNull(assertedIdentities);

        Log.d(LOG_TAG, "Retry for: " +
                assertedIdentities);

        //Handle failures and get parameters needed for decision
        Integer decisionValue = updateFailuresMap(assertedIdentities, mFailuresMap);

        //the decision procedure is easy here - we only check failures count
        if (decisionValue > mDiscoveryDecision.getMaxNumberOfRescheduleAttemptsForOptionsFailures()) {
            // Example: with a maximum of 2, counts 1 and 2 reschedule and the third failure gives
            // up.
            handleRetryProcedureCompletedWithoutSuccess(assertedIdentities);
        } else {
            // Uses the same interval getter as the 403 manager, and the delay is the same on every
            // attempt.
            rescheduleNewOptionsRequest(assertedIdentities, mDiscoveryDecision.getRescheduleIntervalForOptionsFailuresMs());
        }
    }

    @Override
    protected void requestAbandon(Set<URI> assertedIdentities) {
        checkNotNull(assertedIdentities);

        Log.d(LOG_TAG, "Abandon retries for: " +
                assertedIdentities);

        // Forgets only the counts. Queued requests and any scheduled re-queue task are untouched,
        // and the listener is not told.
        removeFailuresFromMap(assertedIdentities, mFailuresMap);
    }
}
