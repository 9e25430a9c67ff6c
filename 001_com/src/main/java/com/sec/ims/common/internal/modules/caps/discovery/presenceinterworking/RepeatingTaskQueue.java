/*
 * Holds presence interworking tasks in a list and runs one per tick of a repeating job on the
 * business executor at the configured delay. The repeating job exists only while processing is
 * enabled and work is pending. add, addAtFront and startProcessing start it, and draining the
 * queue or stopProcessing cancels it. Each tick removes the head task and runs its preExecute and
 * then its postExecute synchronously.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IRepeating;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RepeatingTaskQueue implements IRepeatingTaskQueue {

    private List<PresenceInterworkingTask> mTaskQueue;
    private IBusinessExecutor mExecutor;
    private boolean mIsProcessing = false;
    private boolean mIsExecutingTask = false;
    /**
     * Non-null exactly while a repeating job is scheduled. The null check keeps the queue from
     * scheduling a second job.
     */
    private IRepeating mPeriodicTask = null;
    int mdelay;
    TimeUnit munit;

    @Inject
    public RepeatingTaskQueue(IBusinessExecutor executor, int delay , TimeUnit unit)
            throws NullPointerException {
        mExecutor = checkNotNull(executor);
        mdelay = checkNotNull(delay);
        munit = checkNotNull(unit);
        mTaskQueue = new LinkedList<>();
    }

    @Override
    public void add(PresenceInterworkingTask task) throws NullPointerException {
        checkNotNull(task);
        mTaskQueue.add(task);
        // While processing is stopped, a task is only queued, and it waits until startProcessing.
        if (mIsProcessing && mPeriodicTask == null) {
            startPeriodicTask();
        }
    }

    @Override
    public void addAtFront(PresenceInterworkingTask task) throws NullPointerException {
        checkNotNull(task);
        // Index 0 makes this task run on the next tick, ahead of tasks queued earlier.
        mTaskQueue.add(0, task);
        if (mIsProcessing && mPeriodicTask == null) {
            startPeriodicTask();
        }
    }

    @Override
    public void startProcessing() {
        mIsProcessing = true;
        if (mTaskQueue.size() != 0 && mPeriodicTask == null) {
            startPeriodicTask();
        }
    }

    @Override
    public void stopProcessing() {
        mIsProcessing = false;
        if (mTaskQueue.size() != 0 && mPeriodicTask != null) {
            mPeriodicTask.cancel();
            // Clearing the handle lets a later add or startProcessing schedule a new job.
            mPeriodicTask = null;
        }
    }

    @Override
    public boolean isProcessing() {
        return mIsProcessing;
    }

    @Override
    public boolean isExecutingTask() {
        return mIsExecutingTask;
    }

    @Override
    public int getQueueSize() {
        return mTaskQueue.size();
    }

    @Override
    public void onChangeDelayTime(int delay, TimeUnit unit) {
        // The new delay is stored for future jobs and applied to a running job through
        // resetRepeatTime.
        mdelay = checkNotNull(delay);
        munit = checkNotNull(unit);
        if (mPeriodicTask != null) {
            mPeriodicTask.resetRepeatTime(delay,unit);
        }
    }

    /**
     * Cancels the job once the last task has been taken, so an idle queue stops ticking. The next
     * add schedules a new one.
     */
    private void onNotifyCompleted() {
        mIsExecutingTask = false;
        if (mTaskQueue.size() == 0 && mPeriodicTask != null) {
            mPeriodicTask.cancel();
            mPeriodicTask = null;
        }
    }

    /**
     * A tick on an empty queue does nothing. mIsExecutingTask is true only while the two task
     * calls run.
     */
    public void executeNext() {
        PresenceInterworkingTask task = null;
        if (mTaskQueue.size()>0){
            task = mTaskQueue.remove(0);
        }
        if (task != null) {
            mIsExecutingTask = true;
            task.preExecute();
            task.postExecute();
            onNotifyCompleted();
        }
    }

    private void startPeriodicTask() {
        // The runnable reads the queue on every tick, so tasks added later are picked up by the
        // same job.
        Runnable periodicTask = new Runnable() {
            @Override
            public void run() {
                executeNext();
            }
        };
        mPeriodicTask = mExecutor.scheduleRepeatingForBusinessThread(periodicTask, mdelay, munit);
    }
}
