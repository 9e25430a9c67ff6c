/*
 * No-op IRetryLimiter that holds no state, schedules nothing and only logs each call.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.utils.Log;

/**
 * Dummy implementation of the IRetryLimiter interface, which only logs the calls.
 * <br>
 */
public class DummyRetryLimiter implements IRetryLimiter {
    private static final String LOG_TAG = DummyRetryLimiter.class.getSimpleName();

    @Inject
    public DummyRetryLimiter() {

    }

    @Override
    public void startTimer(ITimeoutCallback callback) {
        // Nothing to set up
        Log.v(LOG_TAG, "startTimer:: exit");
    }

    @Override
    public void cancelTimer() {
        // No timer so no cancellation
        Log.v(LOG_TAG, "cancelTimer:: exit");
    }

    /**
     * startTimer keeps no callback and this drops the task, so under this limiter no retry ever
     * happens and no timeout is ever reported.
     */
    @Override
    public void retry(Runnable task) {
        // The task is never run
        Log.v(LOG_TAG, "retry:: exit");
    }
}
