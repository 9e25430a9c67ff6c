/*
 * No-op retry limiter. It never starts a timer, never calls the timeout callback and never runs
 * the task given to retry; each method only writes a verbose log line.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.ish2.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.utils.Log;

public class DummyRetryLimiter implements IRetryLimiter {
    private static final String LOG_TAG = DummyRetryLimiter.class.getSimpleName();

    @Inject
    public DummyRetryLimiter() {
    }

    @Override
    public void startTimer(ITimeoutCallback callback) {
        Log.v(LOG_TAG, "startTimer:: exit");
    }

    @Override
    public void cancelTimer() {
        Log.v(LOG_TAG, "cancelTimer:: exit");
    }

    @Override
    public void retry(Runnable task) {
        Log.v(LOG_TAG, "retry:: exit");
    }
}
