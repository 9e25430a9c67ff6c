/*
 * Wraps an injected ScheduledExecutorService to run Runnables once or at a fixed rate and returns
 * handles that cancel, pause, resume and retime them. schedule() hands the command straight to the
 * executor; repeat() builds a RepeatingImpl with all times in milliseconds and starts it through
 * resume(), which recomputes the next delay from the stored pause and last-run times on every
 * call. Both handles report cancel results through the supplied ICancelCallback.
 */
package com.sec.ims.common.internal.framework.threading;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.utils.task.IRepeating;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Schedules one-shot and repeating tasks on a scheduled executor.
 */
@ThreadSafe
public class TaskScheduler implements ITaskScheduler {

    private final ScheduledExecutorService mExecutor;

    private final IPlatformTime mTimer;

    @Inject
    public TaskScheduler(@Named("scheduler") ScheduledExecutorService executor, IPlatformTime timer) throws NullPointerException {
        this.mExecutor = Preconditions.checkNotNull(executor, "executor");
        mTimer = Preconditions.checkNotNull(timer, "timer");
    }

    @Override
    public IScheduled schedule(Runnable command, long delay, TimeUnit unit, ICancelCallback callback) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(command, "tacommandsk");
        Preconditions.checkArgument(delay >= 0, "delay must be >=0");
        Preconditions.checkNotNull(unit, "unit");
        Preconditions.checkNotNull(callback, "callback");

        return new ScheduledImpl(command, mExecutor.schedule(command, delay, unit), callback);
    }

    @Override
    public IRepeating repeat(Runnable command, long delay, long interval, TimeUnit unit, ICancelCallback callback)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(command, "task");
        Preconditions.checkArgument(delay >= 0, "delay must be >=0");
        Preconditions.checkArgument(interval > 0, "interval must be positive");
        Preconditions.checkNotNull(unit, "unit");
        Preconditions.checkNotNull(callback, "callback");

        // Times are converted to milliseconds up front; an interval below one millisecond passes
        // the check above but becomes 0, which scheduleAtFixedRate rejects with
        // IllegalArgumentException.
        RepeatingImpl repeating = new RepeatingImpl(command, unit.toMillis(delay), unit.toMillis(interval), callback);
        // The handle starts PAUSED, so this first resume() passes its state check; the
        // constructor's seed values make the resulting delay equal to the requested one.
        repeating.resume();

        return repeating;
    }

    /**
     * Scheduled task implementation
     */
    private static class ScheduledImpl implements IScheduled {

        /**
         * Set before the Future is cancelled, so a second cancel() throws IllegalStateException
         * even when the first one failed.
         */
        private boolean mCancelCalled = false;

        private final Runnable mCommand;

        private final Future<?> mFuture;

        private final ICancelCallback mCancelCallback;

        public ScheduledImpl(Runnable command, Future<?> future, ICancelCallback callback) {
            mCommand = command;
            mFuture = future;
            mCancelCallback = callback;
        }

        @Override
        public boolean cancel() throws IllegalStateException {
            Preconditions.checkState(!mCancelCalled, "task already canceled");
            mCancelCalled = true;
            // With false, a run already in progress is not interrupted; the result is false once
            // the task has completed.
            boolean canceled = mFuture.cancel(false);
            if (canceled) {
                mCancelCallback.onCanceled(mCommand);
            } else {
                mCancelCallback.onCancelFailed(mCommand);
            }
            return canceled;
        }
    }

    private enum RepeatingState {
        RUNNING, PAUSED, CANCELED
    }

    private class RepeatingImpl implements IRepeating {

        private RepeatingState mState = RepeatingState.PAUSED;

        private final Runnable mCommand;

        private long mDelay;

        private long mInterval;

        private ICancelCallback mCancelCallback;

        private Future<?> mFuture;

        private long mPausedTime;

        private long mLastExecTime;

        /**
         * Rule used before any run: when the interval changes, it shifts mLastExecTime so the
         * first run keeps its original time; decorate() replaces it after the first run.
         */
        private ILastExecTimeCountStrategy mCountStrategy = new ILastExecTimeCountStrategy() {
            @Override
            public long countLastExecTime(long newRepeatInterval) {
                return mLastExecTime + mInterval - newRepeatInterval;
            }
        };

        private RepeatingImpl(Runnable command, long delay, long interval, ICancelCallback callback) {
            mCommand = command;
            mDelay = delay;
            mInterval = interval;
            mCancelCallback = callback;
            mPausedTime = mTimer.getUtcNormalizedTime();
            // With mPausedTime equal to now and mLastExecTime one interval before the first run,
            // the first resume() computes interval - (interval - delay) = delay; for delay 1000 and
            // interval 5000 that is 5000 - 4000 = 1000 ms.
            mLastExecTime = mPausedTime - mInterval + mDelay;
        }

        @Override
        public synchronized void pause() throws IllegalStateException {
            Preconditions.checkState(mState != RepeatingState.CANCELED, "repeating task already canceled");
            Preconditions.checkState(mState != RepeatingState.PAUSED, "repeating task already paused");

            mFuture.cancel(false);
            mPausedTime = mTimer.getUtcNormalizedTime();
            mState = RepeatingState.PAUSED;
        }

        @Override
        public synchronized void resume() throws IllegalStateException {
            Preconditions.checkState(mState != RepeatingState.CANCELED, "repeating task already canceled");
            Preconditions.checkState(mState == RepeatingState.PAUSED, "repeating task not paused");

            // Takes the interval minus the time from the last run to the pause; the executor
            // treats a negative delay as a request to run immediately.
            mDelay = mInterval - (mPausedTime - mLastExecTime);
            mFuture = mExecutor.scheduleAtFixedRate(decorate(mCommand), mDelay, mInterval, TimeUnit.MILLISECONDS);
            mState = RepeatingState.RUNNING;
        }

        /**
         * Decorated runnable to handle last execution time
         */
        private Runnable decorate(final Runnable command) {
            return new Runnable() {
                @Override
                public void run() {
                    // Records each run's start before the command runs, and switches
                    // resetRepeatTime to moving mLastExecTime back by the new interval, since the
                    // pre-run rule no longer applies.
                    synchronized (RepeatingImpl.this) {
                        mLastExecTime = mTimer.getUtcNormalizedTime();
                        mCountStrategy = new ILastExecTimeCountStrategy() {
                            @Override
                            public long countLastExecTime(long newRepeatInterval) {
                                return mLastExecTime - newRepeatInterval;
                            }
                        };
                    }
                    command.run();
                }
            };
        }

        @Override
        public synchronized void resetRepeatTime(long interval, TimeUnit unit) throws NullPointerException, IllegalArgumentException {
            Preconditions.checkState(mState != RepeatingState.CANCELED, "repeating task already canceled");
            Preconditions.checkArgument(interval > 0, "interval must be greater then 0");

            // unit is not checked; a null unit fails here in toMillis with NullPointerException.
            long newInterval = unit.toMillis(interval);
            // Adjusted before mInterval changes because the pre-run rule reads the old interval;
            // e.g. created at t=0 with delay 1000 and interval 5000, retimed at t=400 to 2000, it
            // becomes -4000+5000-2000 = -1000, and resume() gives 2000-(400+1000) = 600, so
            // the first run stays at t=1000.
            mLastExecTime = mCountStrategy.countLastExecTime(newInterval);
            mInterval = newInterval;

            // A paused handle only stores the new interval for its next resume(); a running one is
            // rescheduled at once through pause() and resume().
            if (mState != RepeatingState.PAUSED) {
                pause();
                resume();
            }
        }

        @Override
        public boolean cancel() throws IllegalStateException {
            Preconditions.checkState(mState != RepeatingState.CANCELED, "repeating task already canceled");

            // State becomes CANCELED before the Future is cancelled, so even a failed cancel
            // leaves the handle unusable for pause, resume and retiming.
            mState = RepeatingState.CANCELED;
            boolean canceled = mFuture.cancel(false);
            if (canceled) {
                mCancelCallback.onCanceled(mCommand);
            } else {
                mCancelCallback.onCancelFailed(mCommand);
            }
            return canceled;
        }
    }

    private interface ILastExecTimeCountStrategy {

        long countLastExecTime(long newRepeatInterval);
    }
}
