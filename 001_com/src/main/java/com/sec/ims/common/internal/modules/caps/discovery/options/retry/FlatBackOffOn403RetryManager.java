/*
 * Tracks repeated OPTIONS capability-discovery failures for each asserted identity. On each
 * reported failure it decides whether to re-queue the pending request after a fixed delay or to
 * give up. requestRetry raises each identity's count in mFailuresMap while keeping its
 * first-failure time. It then checks the largest count and the earliest time against limits read
 * from IDiscoveryDecision. Retrying schedules a delayed task on the business executor that puts
 * the pending poll or query back in the requests queue. Giving up removes the pending requests,
 * reports a query error, posts a loss-of-registration event and forgets the failures.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.events.ICapsLossOfRegistrationEvent;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType;
import com.sec.ims.common.internal.modules.caps.discovery.options.IDiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.AssertedIdentities;
import com.sec.ims.common.internal.modules.caps.discovery.options.utils.DiscoveryRequestsQueue;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Retry Manager which handles Flat Backoff on 403 Forbidden failures
 * 
 */
@Singleton
public class FlatBackOffOn403RetryManager extends AbstractRetryManager {
    private static final String LOG_TAG = FlatBackOffOn403RetryManager.class.getSimpleName();

    /**
     * To be able to schedule new retries ({@link IBusinessExecutor#scheduleForBusinessThread(Runnable, long, TimeUnit)})
     */
    private final IBusinessExecutor mExecutor;

    private final IDiscoveryRequestsQueue mRequestsQueue;
    private final IDiscoveryDecision mDiscoveryDecision;

    /**
     * Contains failures - the key of hashMap is associated assertedIdentity,
     * the value is pair - Integer=failures count, Date=first failure timestamp.
     */
    private Map<URI, Pair<Integer, Date>> mFailuresMap;

    private final IEventBus mEventBus;
    private final ICapabilitiesQueryResultListener mQueryResultListener;
    private final IPlatformTime mPlatformTime;

    /**
     * Every collaborator is required, so checkNotNull makes construction fail at once with a
     * NullPointerException rather than later, inside a retry.
     */
    @Inject
    public FlatBackOffOn403RetryManager(IEventBus eventBus, IBusinessExecutor executor,
                                        IDiscoveryRequestsQueue requestsQueue,
                                        IDiscoveryDecision decision,
                                        ICapabilitiesQueryResultListener queryResultListener,
                                        IPlatformTime platformTime) {
        mEventBus = checkNotNull(eventBus);
        mExecutor = checkNotNull(executor);
        mRequestsQueue = checkNotNull(requestsQueue);
        mDiscoveryDecision = checkNotNull(decision);
        mQueryResultListener = checkNotNull(queryResultListener);
        mPlatformTime = checkNotNull(platformTime);

        // Starts empty, so isThereAnyPendingRetry reports false until the first requestRetry
        // records a failure.
        mFailuresMap = Maps.newHashMap();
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

        // Takes the pending requests for these identities out of the queue and returns the kind
        // that was pending, which decides the notifications below.
        DiscoveryRequestType grantedRequestType =
                DiscoveryRequestsQueue.removeRequestsFromQueueCheckType(assertedIdentities, mRequestsQueue);

        //if there was a query request pending for these assertedIdentities - take an action
        if (DiscoveryRequestType.QUERY == grantedRequestType) {
            /**
             * We can't contact one of the requested asserted identities because we received 403 Forbidden SIP Response
             */
            Exception ex = new Exception("Loss of Registration type failure (403 Forbidden) when performing SIP OPTIONS exchange");

            //ATTENTION! The notification must be performed before removing from mFailuresMap collection
            mQueryResultListener.onError(assertedIdentities, ex);
        }
        // The event is posted for a pending poll as well as for a pending query. When nothing was
        // pending (NONE), no event is posted and only the failure history is cleared.
        if (DiscoveryRequestType.NONE != grantedRequestType) {
            mEventBus.post(new ICapsLossOfRegistrationEvent() {});
        }
        // Dropping the entries means a later failure for the same identities starts a fresh count
        // and a fresh first-failure time.
        removeFailuresFromMap(assertedIdentities, mFailuresMap);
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
    private void rescheduleNewOptionsRequest(final Set<URI> assertedIdentities,
                                             long timeIntervalMs) {
        checkNotNull(assertedIdentities);

        /**
         * We post a message to executor thread to make sure that the requests queue
         * is updated in our dedicated thread.
         */
        mExecutor.scheduleForBusinessThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the business thread once the delay expires. The pending request is taken
                // out and put back as the same kind, a poll as a poll and a query as a query. When
                // nothing is pending, nothing is re-added. The failure entries stay in the map, so
                // the next failure keeps counting.
                DiscoveryRequestType grantedRequestType =
                        DiscoveryRequestsQueue.removeRequestsFromQueueCheckType(assertedIdentities, mRequestsQueue);

                if (DiscoveryRequestType.POLL == grantedRequestType) {
                    mRequestsQueue.addPoll(AssertedIdentities.getUri(assertedIdentities));
                } else if (DiscoveryRequestType.QUERY == grantedRequestType) {
                    mRequestsQueue.addQuery(AssertedIdentities.getUri(assertedIdentities));
                }
            }

        }, timeIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * This method updates failure count and timestamp to be remembered in mFailuresMap collection.
     * The following handling is performed for assertedIdentitie belonging to this set:
     * <ul>
     * <li>the first failure timestamp stays untouched if there was already failure remembered in map collection</li>
     * <li>failure count is incremented by 1</li>
     * </ul>
     * This method returns values (failure count and first failure timestamp) which are needed
     * for further decision procedure.
     * 
     * @param assertedIdentities Identities which are already handled in retry procedure
     * @param failuresMap Map which contains failures history
     * @return Returns parameters which are needed for decision procedure.
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     * if failuresMap param is <code>null</code>
     */
    private Pair<Integer, Date> updateFailuresMap(Set<URI> assertedIdentities, Map<URI, Pair<Integer, Date>> failuresMap) {
        checkNotNull(assertedIdentities);
        checkNotNull(failuresMap);

        // These are the start values for the scan. A count of 0 and a null time are also what an
        // empty set returns, so callers must pass at least one identity before the time reaches
        // isTimeouted.
        Integer biggestFailuresCountAmongAssertedIdentities = 0;
        Date earlisetTimestampAmongAssertedIdentities = null;

        for (URI assertedIdentity : assertedIdentities) {
            Pair<Integer, Date> failure = failuresMap.get(assertedIdentity);

            if (failure == null) {
                // On the first failure for this identity the count is 1, stamped with the same
                // clock that isTimeouted compares against.
                failure = Pair.create(1, new Date(mPlatformTime.getUtcNormalizedTime()));
            } else {
                // On a later failure the count goes up by one but the original first-failure time
                // is kept, so the timeout window is measured from the first failure, not the
                // latest one.
                failure = Pair.create(failure.getFirst() + 1, failure.getSecond());
            }
            failuresMap.put(assertedIdentity, failure);

            // Keeps the largest count and the earliest first-failure time across the set, so the
            // worst identity decides for the whole group.
            if (failure.getFirst() > biggestFailuresCountAmongAssertedIdentities) {
                biggestFailuresCountAmongAssertedIdentities = failure.getFirst();
            }

            if (earlisetTimestampAmongAssertedIdentities == null) {
                earlisetTimestampAmongAssertedIdentities = failure.getSecond();
            } else {
            	if (earlisetTimestampAmongAssertedIdentities.after(failure.getSecond())) {
                    earlisetTimestampAmongAssertedIdentities = failure.getSecond();
                }
            }
        }

        // Example: A stored as (2, t=100) and new B at now=500 become (3, 100) and (1, 500). The
        // result is (3, 100).
        return Pair.create(biggestFailuresCountAmongAssertedIdentities, earlisetTimestampAmongAssertedIdentities);
    }

    /**
     * This method removes assertedIdentities from Map collection.
     * 
     * @param failuresMap Map which contains failures history
     * @throws NullPointerException
     * if assertedIdentities param is <code>null</code>
     * if failuresMap param is <code>null</code>
     */

    private void removeFailuresFromMap(Set<URI> assertedIdentities, Map<URI, Pair<Integer, Date>> failuresMap) {
        checkNotNull(assertedIdentities);
        checkNotNull(failuresMap);

        for (URI assertedIdentity : assertedIdentities) {
            failuresMap.remove(assertedIdentity);
        }
    }

    /**
     * This method checks if first failure timestamp exceeds retry timeout.
     * 
     * @param firstFailureTimestamp When the first failure has occurred
     * @return <code>true</code> if limit is exceeded, <code>false</code> otherwise.
     * @throws NullPointerException
     * - if firstFailureTimestamp is null
     */
    private boolean isTimeouted(Date firstFailureTimestamp, IDiscoveryDecision discoveryDecision) {
        checkNotNull(firstFailureTimestamp);
        checkNotNull(discoveryDecision);

        int timeout = discoveryDecision.getRescheduleTimeoutForOptions403ForbiddenMs();

        // True when the first failure is older than the timeout. Example: with a timeout of 60000
        // ms and a first failure at 0, now=70000 gives "0 before 10000", which is true. Now=50000
        // gives "0 before -10000", which is false.
        return firstFailureTimestamp.before(new Date(mPlatformTime.getUtcNormalizedTime() - timeout));
    }

    /**
     * This method checks if first failure timestamp exceeds retry timeout once additional
     * interval is subtracted.
     * 
     * @return <code>true</code> if limit is exceeded, <code>false</code> otherwise.
     * @throws NullPointerException
     * - if firstFailureTimestamp is null
     */
    private boolean isAfterTimeout(Date firstFailureTimestamp, long timeInterval, IDiscoveryDecision discoveryDecision) {
        checkNotNull(firstFailureTimestamp);
        checkNotNull(discoveryDecision);

        // Shifting the first failure back by the interval asks whether the timeout will already
        // have passed when the next retry fires, that is, whether first + timeout < now +
        // interval.
        Date timestampCorrectedWithInterval = new Date(firstFailureTimestamp.getTime() - timeInterval);
        return isTimeouted(timestampCorrectedWithInterval, discoveryDecision);
    }

    @Override
    protected boolean isThereAnyPendingRetry() {
        // Any remembered failure counts as pending, including identities that were rescheduled but
        // not yet retried.
        return !mFailuresMap.isEmpty();
    }

    @Override
    protected void requestRetry(Set<URI> assertedIdentities) {
        checkNotNull(assertedIdentities);

        Log.d(LOG_TAG, "Retry for: " +
                assertedIdentities);

        //Handle failures and get parameters needed for decision
        Pair<Integer, Date> decisionValues = updateFailuresMap(assertedIdentities, mFailuresMap);

        // The count must exceed the maximum. With a maximum of 3, the third failure still
        // reschedules and the fourth gives up.
        if (decisionValues.getFirst() > mDiscoveryDecision.getMaxNumberOfRescheduleAttemptsForOptions403Forbidden()) {
            handleRetryProcedureCompletedWithoutSuccess(assertedIdentities);
        } else if (isTimeouted(decisionValues.getSecond(), mDiscoveryDecision)) {
            // The window measured from the earliest first failure has already closed.
            handleRetryProcedureCompletedWithoutSuccess(assertedIdentities);
        } else if (isAfterTimeout(decisionValues.getSecond(),
                mDiscoveryDecision.getRescheduleIntervalForOptionsFailuresMs(), mDiscoveryDecision)) {
            // The window would close before the next attempt fires, so no retry is scheduled.
            // Example: with a timeout of 60000, an interval of 20000 and a first failure at 0,
            // now=30000 reschedules. Now=45000 gives up, because 45000 + 20000 passes 60000.
            handleRetryProcedureCompletedWithoutSuccess(assertedIdentities);
        } else {
            // Every retry uses the same delay, and the interval does not grow with the count.
            rescheduleNewOptionsRequest(assertedIdentities,
                    mDiscoveryDecision.getRescheduleIntervalForOptionsFailuresMs());
        }
    }

    @Override
    protected void requestAbandon(Set<URI> assertedIdentities) {
        checkNotNull(assertedIdentities);

        Log.d(LOG_TAG, "Abandon retries for: " +
                assertedIdentities);

        // Only the failure history is forgotten. Queued requests and any re-queue task already
        // scheduled are left as they are, and the listener is not told.
        removeFailuresFromMap(assertedIdentities, mFailuresMap);
    }
}
