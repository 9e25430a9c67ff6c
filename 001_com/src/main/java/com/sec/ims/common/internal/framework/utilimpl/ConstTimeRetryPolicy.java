/*
 * Retry policy that returns the same wait time for a fixed number of retries and -1 once the retry
 * index reaches the count.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;

public class ConstTimeRetryPolicy implements IRetryPolicy {

    private final long mTimeout;
    private final int mCount;

    @AssistedInject
    public ConstTimeRetryPolicy(@Assisted long timeout, @Assisted int count) {
        // Both values must be strictly positive, or construction fails with
        // IllegalArgumentException.
        Preconditions.checkArgument(timeout > 0);
        Preconditions.checkArgument(count > 0);
        this.mTimeout = timeout;
        this.mCount = count;
    }

    @Override
    public long getRetryTimeout(int retry) {
        // Example: with timeout 500 and count 3, retries 0, 1 and 2 return 500, and retry 3 or
        // higher returns -1.
        return retry < mCount ? mTimeout : -1;
    }
}
