/*
 * Computes retry delays that grow geometrically. The delay for request number n is the first
 * timeout times the multiplier raised to n, truncated to a long. When n equals the configured
 * count, -1 is returned instead to signal that no more retries are allowed.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;

/**
 * For defining waiting time during Retryer::retry method.<p>
 *
 * This policy guarantee that waiting time will be {@code n * previous} wait time <br>
 * {@code n} - is constant number (can be not integer value) <br>
 *
 * See {@link #getRetryTimeout(int)}
 */
public class MultipliedTimeRetryPolicy implements IRetryPolicy {

    private final double mMultiplier;

    private final long mTimeout;

    private final int mCount;

    /**
     * @param firstTimeout first retry timeout
     * @param multiplierConstant constant number for next retries timeouts
     * @param count number of retries
     * @throws IllegalArgumentException in case if timeout is not positive or count is 0
     */
    @Inject
    public MultipliedTimeRetryPolicy(@Assisted long firstTimeout,
            @Assisted double multiplierConstant, @Assisted int count) {
        Preconditions.checkArgument(firstTimeout > 0, "timeout must be positive");
        // Only zero is rejected. A negative count is accepted, and -1 is then never returned for
        // non-negative request numbers.
        Preconditions.checkArgument(count != 0, "retry count must non-zero");
        mMultiplier = multiplierConstant;
        mTimeout = firstTimeout;
        mCount = count;
    }

    /**
     * {@code timeout = timeout0 * multiplier ^ retryRequestNumber} <br>
     * [first retry {@code timeout = timeout0}] <br>
     * [next retries {@code timeout = timeout0 * x1 * x2 ...} or -1 if
     * {@code retryRequestNumber = count}]
     */
    @Override
    public long getRetryTimeout(int retryRequestNumber) {
        // The stop test is equality only, so request numbers above the count get delays again.
        if (retryRequestNumber == mCount) {
            return -1;
        }
        // Example: first timeout 1000, multiplier 2.0 and count 3 give 1000, 2000 and 4000 for
        // requests 0, 1 and 2, and -1 for request 3; the cast drops any fraction.
        return (long) (Math.pow(mMultiplier, retryRequestNumber) * mTimeout);
    }

}
