/*
 * Opens a five-second window in which a retry is allowed, using two delegate objects as a state
 * machine. The asleep delegate starts the countdown; the countdown delegate runs a retry or
 * cancels. startTimer schedules a timeout on the business executor and switches to countdown. A
 * retry during the countdown cancels the timeout and runs the task at once, while a retry when
 * asleep drops it. When the countdown expires, the state returns to asleep and the stored
 * callback's onTimeout runs.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.concurrent.TimeUnit;

/**
 * Strategy for delayed forbidden retries: a retry is only run while the timeout countdown is active.
 * <br>
 */
public class ForbiddenRetryLimiter implements IRetryLimiter {
    /**
     * Replaced on every startTimer, even during a countdown, so a pending timeout reports to the
     * latest callback.
     */
    private ITimeoutCallback mCallback;
    private final IBusinessExecutor mBusinessExecutor;
    private Runnable mRetryTask;
    private IScheduled mTimeoutTask;

    private static final Long TIMEOUT_DELAY = 5L;
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    private final IRetryDelegate mCountdownDelegate = new CountdownDelegate();
    private final IRetryDelegate mAsleepDelegate = new AsleepDelegate();
    /**
     * Starts asleep, so retry and cancelTimer do nothing until startTimer is called.
     */
    private IRetryDelegate mDelegate = mAsleepDelegate;

    @Inject
    public ForbiddenRetryLimiter(IBusinessExecutor businessExecutor) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
    }

    @Override
    public void startTimer(ITimeoutCallback callback) {
        mCallback = Preconditions.checkNotNull(callback);
        mDelegate.start();
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    private interface IRetryDelegate {
        void start();
        void cancel();
        void retry();
    }

    @Override
    public void cancelTimer() {
        mDelegate.cancel();
    }

    @Override
    public void retry(Runnable task) {
        // Stored before dispatch; only the countdown delegate ever runs it.
        mRetryTask = Preconditions.checkNotNull(task);
        mDelegate.retry();
    }

    private class AsleepDelegate implements IRetryDelegate {
        private final String LOG_TAG = AsleepDelegate.class.getSimpleName();

        @Override
        public void start() {
            mTimeoutTask = mBusinessExecutor.scheduleForBusinessThread(new Runnable() {
                @Override
                public void run() {
                    Log.v(LOG_TAG, "mTimeoutTask");
                    // Switching back before the callback lets onTimeout call startTimer again and
                    // begin a fresh countdown.
                    mDelegate = mAsleepDelegate;
                    mCallback.onTimeout();
                }
            }, TIMEOUT_DELAY, TIMEOUT_UNIT);

            mDelegate = mCountdownDelegate;

            Log.v(LOG_TAG, "start:: exit");
        }

        @Override
        public void cancel() {
            Log.v(LOG_TAG, "cancel:: exit");
            // Do nothing
        }

        @Override
        public void retry() {
            Log.v(LOG_TAG, "retry:: exit");
        }
    }

    private class CountdownDelegate implements IRetryDelegate {
        private final String LOG_TAG = CountdownDelegate.class.getSimpleName();

        @Override
        public void start() {
            Log.v(LOG_TAG, "start:: exit");
            // Do nothing
        }

        @Override
        public void cancel() {
            Log.v(LOG_TAG, "cancel");
            mDelegate = mAsleepDelegate;
            mTimeoutTask.cancel();
        }

        @Override
        public void retry() {
            Log.v(LOG_TAG, "retry");
            // Cancelling first returns to asleep and stops the timeout, so onTimeout is not
            // reported for a window that ended in a retry.
            cancel();
            mRetryTask.run();
        }
    }
}
