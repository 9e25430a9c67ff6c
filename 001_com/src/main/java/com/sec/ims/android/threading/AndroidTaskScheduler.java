/*
 * Runs one-time and repeating commands at absolute times while letting the device sleep between
 * them. Tasks wait in a priority queue ordered by execution time. processQueue hands every task
 * due within five seconds to the executor and holds a wake lock until it runs. For the first task
 * further away, it asks the alarm to wake the device, and the alarm calls processQueue again
 * through onAlarm. Each task swaps its cancel strategy when it leaves the queue, and repeating
 * tasks re-enter the queue after each run. Queue changes, state changes and cancellation all
 * synchronize on the scheduler instance.
 */
package com.sec.ims.android.threading;

import com.google.common.base.Preconditions;
import com.google.common.collect.Queues;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.framework.threading.ITaskScheduler;
import com.sec.ims.common.internal.utils.task.IRepeating;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AndroidTaskScheduler implements ITaskScheduler, IAlarm.IAlarmListener {

    /**
     * Scheduler executing all actions
     */
    private final ScheduledExecutorService mExecutor;

    /**
     * Time used to schedule actions
     */
    private final IPlatformTime mTimer;

    /**
     * Alarm used to wake MCU
     */
    private final IAlarm mAlarm;

    /**
     * Queue of all tasks scheduled this manager
     */
    private final Queue<ITask> mQueue = Queues.newPriorityQueue();

    /**
     * Wake lock used to acquire and release wakelocks for async actions
     */
    private final IWakeLockManager mWakeLockManager;

    /**
     * Time (in milliseconds) for which MCU will be woken up ahead of scheduled time to schedule all actions. Needed to
     * execute with precision on scheduled time.
     */
    private final static long THRESHOLD = 5 * 1000;

    /**
     * Possible state of the task
     */
    private enum TaskState {
        /**
         * Only RUNNING tasks are re-queued after a run; PAUSED and CANCELED tasks are not, see
         * RepeatingTask.repeat.
         */
        RUNNING,
        PAUSED,
        CANCELED
    }

    /**
     * How to cancel task
     */
    private interface ICancelTaskStrategy {
        /**
         * Returns whether the task was stopped; AbstractTask.cancel uses the result to pick which
         * callback to report.
         */
        public boolean cancel();
    }

    /**
     * Class used to keep all needed information about task to be executed
     */
    private interface ITask extends Comparable<ITask> {
        /**
         * @return Command
         */
        public Runnable getCommand();

        /**
         * Gets command without any wrapping method
         * @return Raw command
         */
        public Runnable getRawCommand();

        /**
         * @return Timestamp of execution
         */
        public long getExecutionTime();

        /**
         * Gets time to execution counting from now
         * @return Milliseconds to execution
         */
        public long getTimeToExecution();

        /**
         * Acquires wake lock associated with this task
         */
        public void acquireWakeLock();

        /**
         * Releases acquired wake lock
         */
        public void releaseWakeLock();

        /**
         * This method is called after scheduler schedule this task. After this method, task is locked by the Future
         * object representing scheduled task to be executed.
         *
         * @param scheduled Future object representing scheduled task
         */
        public void onScheduled(Future<?> scheduled);

    }

    /**
     * Abstract class with all basic fields and actions implemented for both repeating and one time tasks
     */
    private abstract class AbstractTask implements ITask, IScheduled {

        /**
         * Timestamp of execution in absolute time
         */
        protected Long mTimestamp;

        /**
         * Command
         */
        protected final Runnable mCommand;

        /**
         * Cancel callback
         */
        protected final ICancelCallback mCallback;

        /**
         * State (running/paused/cancelled)
         */
        protected TaskState mState;

        /**
         * Wake lock associated with task
         */
        protected IWakeLock mWakeLock;

        /**
         * Context for canceling task
         */
        protected ICancelTaskStrategy mCancelStrategy = new CancelQueuedTask(this);

        /**
         * Constructor
         *
         * @param command Command to be executed
         * @param delay Delay after which execution should start
         * @param unit Time unit used to count delay
         * @param callback Cancel callback to be triggered when task is cancelled
         */
        public AbstractTask(Runnable command, long delay, TimeUnit unit, ICancelCallback callback) {
            /*
             * Check parameters
             */
            Preconditions.checkNotNull(command, "command");
            Preconditions.checkNotNull(unit, "unit");
            Preconditions.checkNotNull(callback, "callback");
            // The delay is converted to milliseconds and added to the current time, so the task
            // carries an absolute timestamp, e.g. 3 seconds requested at 10000 gives 13000.
            Preconditions.checkArgument(delay >= 0, "delay must be >= 0");

            /*
             * Save parameters
             */
            mTimestamp = mTimer.getAbsolutMilisecondTimestamp() + unit.toMillis(delay);
            mCommand = Preconditions.checkNotNull(command);
            mCallback = Preconditions.checkNotNull(callback);
            // A task starts RUNNING with the queue-removal cancel strategy and holds no wake lock
            // until processQueue takes it.
            mState = TaskState.RUNNING;
            mWakeLock = null;
        }

        @Override
        public Runnable getRawCommand() {
            return mCommand;
        }

        @Override
        public long getExecutionTime() {
            return mTimestamp;
        }

        @Override
        public long getTimeToExecution() {
            // Clamped to zero, so an overdue task, e.g. due at 9000 when now is 9500, is scheduled
            // with no delay instead of a negative one.
            long result = mTimestamp - mTimer.getAbsolutMilisecondTimestamp();
            if (result < 0) {
                result = 0;
            }
            return result;
        }

        /**
         * Called by processQueue right before the task goes to the executor, so the device stays
         * awake through the executor delay.
         */
        @Override
        public synchronized void acquireWakeLock() {
            /*
             * Acquire new wakelock, save it to reference and return
             */
            mWakeLock = mWakeLockManager.acquire();
        }

        /**
         * The null check makes a second call a no-op. Both the run wrapper and CancelScheduledTask
         * call this, and only the first call releases the handle.
         */
        @Override
        public synchronized void releaseWakeLock() {
            /*
             * If wake lock acquired, release
             */
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        }

        @Override
        public int compareTo(ITask another) {
            // Orders tasks by absolute timestamp, earliest first. Equal timestamps compare as
            // equal, so their relative order in the queue is unspecified.
            return mTimestamp.compareTo(another.getExecutionTime());
        }

        @Override
        public boolean cancel() throws IllegalStateException {
            // Uses the scheduler monitor, the same one that guards the queue and processQueue, so
            // the task cannot move from the queue to the executor while its strategy is being
            // chosen. CANCELED is set before delegating, so a pending repeat() will not re-queue
            // the task.
            synchronized (AndroidTaskScheduler.this) {
                /*
                 * Check if task is not already canceled
                 */
                Preconditions.checkState(mState != TaskState.CANCELED, "task already canceled");

                /*
                 * Mark as canceled to be sure it will not start after trying canceling it
                 */
                mState = TaskState.CANCELED;


                /*
                 * Delegate task canceling to cancel strategy
                 */
                boolean result = mCancelStrategy.cancel();

                /*
                 * If canceling succeed
                 */
                if (result) {
                    /*
                     * Return true and notify callback
                     */
                    mCallback.onCanceled(getRawCommand());
                } else {
                    /*
                     * Return false and notify callback
                     */
                    mCallback.onCancelFailed(getRawCommand());
                }
                // The chosen callback has already run under the scheduler lock. A second cancel
                // throws IllegalStateException because the state is now CANCELED.
                return result;
            }
        }

        @Override
        public void onScheduled(Future<?> scheduled) {
            synchronized (AndroidTaskScheduler.this) {
                // From now on, cancelling goes through the Future instead of the queue; repeat()
                // switches back to CancelQueuedTask when the task is re-queued.
                mCancelStrategy = new CancelScheduledTask(scheduled, this);
            }
        }
    }

    /**
     * Class used when task is only waiting to be executed (still on task scheduler queue)
     */
    private class CancelQueuedTask implements ICancelTaskStrategy {

        /**
         * Task using this class to cancel
         */
        private final ITask mTask;

        /**
         * Constructor
         *
         * @param task Task associated with this class
         */
        public CancelQueuedTask(final ITask task) {
            mTask = Preconditions.checkNotNull(task);
        }

        /**
         * Removing a task that is no longer in the queue changes nothing, and the result is still
         * true.
         */
        @Override
        public boolean cancel() throws IllegalStateException {

            /*
             * Try remove task from scheduler
             */
            removeTask(mTask);

            /*
             * If there will be no exception then removing always succeed
             */
            return true;
        }
    }

    /**
     * Class used when task has already been scheduled
     */
    private static class CancelScheduledTask implements ICancelTaskStrategy {

        /**
         * Future object associated with this task
         */
        private final Future<?> mFuture;

        /**
         * Task associated with this class
         */
        private final ITask mTask;

        /**
         * Constructor
         *
         * @param scheduled Future tracking this task
         * @param task Task associated with this class
         */
        public CancelScheduledTask(final Future<?> scheduled, final ITask task) {
            mFuture = Preconditions.checkNotNull(scheduled);
            mTask = Preconditions.checkNotNull(task);
        }

        /**
         * cancel(false) lets a command that has already started finish, and it returns false if
         * the task already ran or was cancelled. The wake lock taken for the scheduled run is
         * released either way.
         */
        @Override
        public boolean cancel() throws IllegalStateException {
            /*
             * Try canceling task execution without interruption.
             */
            boolean result = mFuture.cancel(false);

            /*
             * Release wake lock associated with task
             */
            mTask.releaseWakeLock();

            return result;
        }
    }

    /**
     * Class used as one time task processed by AndroidTaskScheduler
     */
    private class OneTimeTask extends AbstractTask implements IScheduled {

        /**
         * Constructor
         *
         * @param command Command to be executed
         * @param delay Delay after which execution should start
         * @param unit Time unit used to count delay
         * @param callback Cancel callback to be triggered when task is cancelled
         */
        public OneTimeTask(final Runnable command, long delay, TimeUnit unit, ICancelCallback callback) {
            super(command, delay, unit, callback);
        }

        @Override
        public Runnable getCommand() {
            // Wraps the command so the wake lock taken in processQueue is released once the
            // command returns.
            return new Runnable() {

                @Override
                public void run() {
                    try {
                        /*
                         * Execute command
                         */
                        mCommand.run();
                    } finally {
                        /*
                         * Release wake lock
                         */
                        releaseWakeLock();
                    }
                }
            };
        }
    }

    /**
     * Class used as repeating task processed by AndroidTaskScheduler
     */
    private class RepeatingTask extends AbstractTask implements IRepeating {

        /**
         * Interval between executions
         */
        private long mInterval;

        /**
         * Whether a run has been handed to the executor and has not yet reached repeat()
         */
        private boolean mPending;

        @Override
        public void onScheduled(Future<?> scheduled) {
            synchronized (AndroidTaskScheduler.this) {
                super.onScheduled(scheduled);
                mPending = true;
            }
        }

        /**
         * Constructor
         *
         * @param command Command to be executed
         * @param delay Delay after which execution should start
         * @param interval Interval between two actions after delay
         * @param unit Time unit used for counting delay and interval
         * @param callback Cancel callback
         */
        public RepeatingTask(final Runnable command, long delay, long interval, TimeUnit unit, ICancelCallback callback) {
            super(command, delay, unit, callback);
            Preconditions.checkArgument(interval > 0, "interval must be greater then 0");
            // Kept in milliseconds and added to the timestamp on each repeat. For example, delay 0
            // and interval 2 seconds from 10000 run at 10000, 12000 and 14000, counted from the
            // scheduled times rather than completion times.
            mInterval = unit.toMillis(interval);
        }

        @Override
        public Runnable getCommand() {
            // After the command runs and the wake lock is released, repeat() re-queues the task
            // unless it was paused or cancelled in the meantime.
            return new Runnable() {

                @Override
                public void run() {
                    try {
                        /*
                         * Execute command
                         */
                        mCommand.run();
                    } finally {
                        /*
                         * Release wake lock
                         */
                        releaseWakeLock();
                        /*
                         * Repeat action
                         */
                        repeat();
                    }
                }
            };
        }

        /**
         * Removes the task from the queue. If it is already with the executor, that run still
         * happens, but repeat() then sees PAUSED and does not re-queue it.
         */
        @Override
        public void pause() throws IllegalStateException {
            synchronized (AndroidTaskScheduler.this) {
                /*
                 * Check if we can pause
                 */
                Preconditions.checkState(mState != TaskState.CANCELED, "task already canceled");
                Preconditions.checkState(mState != TaskState.PAUSED, "task already paused");

                /*
                 * Mark as paused
                 */
                mState = TaskState.PAUSED;

                /*
                 * Remove task from queue
                 */
                removeTask(this);
            }
        }

        /**
         * repeat() advances from the last timestamp to the first interval end after now, so the
         * intervals missed while paused are skipped. For example, last run at 10000, interval 1000
         * and resume at 50500 give 51000.
         */
        @Override
        public void resume() throws IllegalStateException {
            synchronized (AndroidTaskScheduler.this) {
                /*
                 * Check if we can resume
                 */
                Preconditions.checkState(mState != TaskState.CANCELED, "task already canceled");
                Preconditions.checkState(mState == TaskState.PAUSED, "task not paused");

                /*
                 * Mark as running
                 */
                mState = TaskState.RUNNING;

                /*
                 * Start repetitions
                 */
                if (!mPending) {
                    repeat();
                }
            }
        }

        /**
         * The new interval is added to the current timestamp, e.g. a task due at 20000 with the
         * interval reset to 5 seconds becomes due at 25000. While the task is paused, only the
         * interval changes, since repeat() requires RUNNING.
         */
        @Override
        public void resetRepeatTime(long interval, TimeUnit unit) throws NullPointerException, IllegalArgumentException {
            synchronized (AndroidTaskScheduler.this) {
                Preconditions.checkNotNull(unit, "unit");
                Preconditions.checkArgument(interval > 0, "interval must be greater then 0");
                Preconditions.checkState(mState != TaskState.CANCELED, "task already canceled");

                /*
                 * Remove from queue
                 */
                removeTask(this);
                /*
                 * Reset internal interval field
                 */
                mInterval = unit.toMillis(interval);
                /*
                 * Rerun repetition method
                 */
                if (!mPending) {
                    repeat();
                }
            }
        }

        /**
         * Internal method which rerun this task to repeat
         */
        private void repeat() {
            // The cancel strategy goes back to queue removal because the previous Future no longer
            // applies once the task is back in the queue. processQueue then either hands the task
            // to the executor or re-arms the alarm.
            synchronized (AndroidTaskScheduler.this) {
                mPending = false;
                /*
                 * If running
                 */
                if (mState == TaskState.RUNNING) {
                    /*
                     * Set queue cancel context
                     */
                    mCancelStrategy = new CancelQueuedTask(this);
                    /*
                     * Set new execution time: the first interval end after now, so intervals
                     * missed meanwhile are skipped, not run back-to-back
                     */
                    mTimestamp += mInterval
                            * (Math.max((mTimer.getAbsolutMilisecondTimestamp() - mTimestamp) / mInterval, 0) + 1);
                    /*
                     * Insert to queue
                     */
                    insertTask(this);
                    /*
                     * Process to reset alarm
                     */
                    processQueue();
                }
            }
        }
    }

    /**
     * Constructor
     *
     * @param executor Scheduler of actions
     * @param timer Timer used to retrieve current time
     * @param alarm Alarm used to wake MCU
     * @param wakeLockManager Wake lock manager
     */
    @Inject
    public AndroidTaskScheduler(@Named("scheduler") ScheduledExecutorService executor, IPlatformTime timer, IAlarm alarm,
                                IWakeLockManager wakeLockManager) {
        mExecutor = Preconditions.checkNotNull(executor);
        mTimer = Preconditions.checkNotNull(timer);
        mAlarm = Preconditions.checkNotNull(alarm);
        mWakeLockManager = Preconditions.checkNotNull(wakeLockManager);
        // Registered at construction, so onAlarm can run as soon as any alarm fires.
        mAlarm.addListener(this);
    }

    @Override
    public IScheduled schedule(Runnable command, long delay, TimeUnit unit, ICancelCallback callback) {
        /*
         * Check parameters
         */
        Preconditions.checkNotNull(command, "command");
        Preconditions.checkArgument(delay >= 0, "delay must be >=0");
        Preconditions.checkNotNull(unit, "unit");
        Preconditions.checkNotNull(callback, "callback");

        // The task is queued first and processQueue runs after, so a task due within THRESHOLD
        // goes to the executor at once and a later one can move the alarm earlier.
        final OneTimeTask task = new OneTimeTask(command, delay, unit, callback);
        insertTask(task);
        processQueue();
        return task;
    }

    @Override
    public IRepeating repeat(Runnable command, long delay, long interval, TimeUnit unit, ICancelCallback callback) throws NullPointerException, IllegalArgumentException {
        /*
         * Check parameters
         */
        Preconditions.checkNotNull(command, "command");
        Preconditions.checkArgument(delay >= 0, "delay must be >=0");
        Preconditions.checkArgument(interval > 0, "interval must be positive");
        Preconditions.checkNotNull(unit, "unit");
        Preconditions.checkNotNull(callback, "callback");

        final RepeatingTask task = new RepeatingTask(command, delay, interval, unit, callback);
        insertTask(task);
        processQueue();
        return task;
    }

    /**
     * Runs when the alarm broadcast arrives; it drains the tasks that are now due and arms the
     * alarm for the next one.
     */
    @Override
    public void onAlarm() {
        processQueue();
    }

    /**
     * Inserts task to queue
     *
     * @param task Task to be inserted
     */
    private synchronized void insertTask(final ITask task) {
        // Synchronized because the priority queue is not thread-safe and is reached from caller
        // threads, executor threads and the alarm.
        mQueue.add(task);
    }

    /**
     * Removes task from queue
     *
     * @param task Task to be removed
     */
    private synchronized void removeTask(final ITask task) {
        mQueue.remove(task);
    }

    /**
     * Method which handles all queue processing. It is run on alarm, after inserting task into queue and after
     * executing each task. It provides time handling abilities for AndroidTaskScheduler.
     */
    private synchronized void processQueue() {
        // An empty queue returns without requesting an alarm. Otherwise the earliest task is taken
        // if it is due within THRESHOLD: its wake lock is acquired, its wrapped command is
        // scheduled on the executor with the remaining delay, and onScheduled switches it to
        // Future-based cancellation. The method then recurses to take the next due task. The first
        // task beyond THRESHOLD ends the recursion and sets the alarm for its time. For example,
        // at now 10000 with tasks at 12000 and 30000, the first is scheduled with a 2000 ms delay
        // and an alarm is requested at 30000.
        if (!mQueue.isEmpty()) {
            /*
             * Peek queue
             */
            final ITask task = mQueue.element();

            /*
             * Compare time of execution with current time
             */
            if (task.getExecutionTime() - mTimer.getAbsolutMilisecondTimestamp() <= THRESHOLD) {
                /*
                 * Remove from queue
                 */
                mQueue.remove();

                /*
                 * Acquire wake lock for task execution
                 */
                task.acquireWakeLock();

                /*
                 * Schedule command to run and notify task about it
                 */
                task.onScheduled(mExecutor.schedule(task.getCommand(), task.getTimeToExecution(), TimeUnit.MILLISECONDS));

                /*
                 * Process queue once again
                 */
                processQueue();
            } else {
                /*
                 * Request alarm
                 */
                mAlarm.requestAlarm(task.getExecutionTime());
            }
        }
    }
}
