/*
 * Runs queued cross-thread tasks one at a time through the business executor. add and addAtFront
 * insert a task and try to start the next one, but nothing runs until startProcessing has been
 * called, and only one task is in flight at any time. When the executor finishes a task it calls
 * the NotifyTask callback, which clears the executing flag and starts the next task, so the queue
 * drains on its own while processing is on. stopProcessing lets the running task finish but starts
 * no new one.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.LinkedList;
import java.util.List;

/**
 * Sequential queue of tasks. <p>
 *
 * Each {@code TaskQueue} object executes its tasks one after another through the business
 * thread executor.<br>
 * Each queue is executed independently from the others. <p>
 *
 */
public class TaskQueue implements ITaskQueue {

    /**
     * Waiting tasks only. A task is removed before it is handed to the executor, so the running
     * task is not counted in getQueueSize.
     */
    private List<ICrossThreadTask> mTaskQueue;

    /**
     * Gate set by startProcessing and stopProcessing; tasks can be added while it is off and
     * simply wait.
     */
    private boolean mIsProcessing;

    /**
     * True from the moment a task is handed to the executor until NotifyTask reports its
     * completion; this keeps execution to one task at a time.
     */
    private boolean mIsExecutingTask;

    /**
     * One callback object is reused for every task the queue runs.
     */
    private NotifyTask mNextTaskCallback;

    private IBusinessExecutor mExecutor;

    /**
     * Constructor of task queue.
     *
     * @param executor - business thread executor
     */
    @Inject
    public TaskQueue(IBusinessExecutor executor) throws NullPointerException {
        mTaskQueue = new LinkedList<ICrossThreadTask>();
        mIsProcessing = false;
        mIsExecutingTask = false;
        mNextTaskCallback = new NotifyTask();
        mExecutor = Preconditions.checkNotNull(executor);
    }

    /**
     * The method adds a new task at the end of tasks queue.
     *
     * @param task - new task to add to queue
     */
    @Override
    public void add(ICrossThreadTask task) throws NullPointerException {
        Preconditions.checkNotNull(task);
        boolean result = mTaskQueue.add(task);
        // LinkedList.add always returns true, so every add tries to start a task.
        if (result) {
            executeNext();
        }
    }

    /**
     * The method adds a new task at the top of tasks queue.
     *
     * @param task - new task to add to queue
     */
    @Override
    public void addAtFront(ICrossThreadTask task) throws NullPointerException {
        Preconditions.checkNotNull(task);
        // The task goes ahead of all waiting tasks but does not interrupt the one already running.
        mTaskQueue.add(0, task);
        executeNext();
    }

    /**
     * The method starts the process of queue tasks execution.
     */
    @Override
    public void startProcessing() {
        mIsProcessing = true;
        // Starts the first waiting task at once; a call while a task is running starts nothing
        // extra.
        executeNext();
    }

    /**
     * The method stops the process of queue tasks execution.
     */
    @Override
    public void stopProcessing() {
        // A task already running still completes; its completion callback then finds processing
        // off and starts nothing.
        mIsProcessing = false;
    }

    /**
     * The method checks if queue is in processing state.
     *
     * @return is in processing state.
     */
    @Override
    public boolean isProcessing() {
        return mIsProcessing;
    }

    /**
     * The method checks if some of queued tasks is being executed.
     *
     * @return is any queued task is being executed
     */
    @Override
    public boolean isExecutingTask() {
        return mIsExecutingTask;
    }

    /**
     * The method returns number of queued tasks.
     *
     * @return number of queue elements.
     */
    @Override
    public int getQueueSize() {
        return mTaskQueue.size();
    }

    /**
     * The method removes all elements from queue.
     */
    @Override
    public void removeAll() {
        // Only waiting tasks are dropped; a task already given to the executor still runs and
        // reports completion.
        mTaskQueue.clear();
    }

    /**
     * The method executes first element from queue if it is in processing state.
     */
    private void executeNext() {
        // Example: with processing on, adding A and then B runs A and leaves B queued; B starts
        // only when A's completion arrives through NotifyTask.
        if (mIsProcessing == false || mIsExecutingTask == true) {
            // executing next task only if processing and no task executing
            return;
        }

        ICrossThreadTask nextTask = null;
        if (mTaskQueue.size() > 0) {
            nextTask = mTaskQueue.remove(0);
        }

        if (nextTask != null) {
            // Execute issued next task
            mIsExecutingTask = true;
            // The executor gets the completion callback along with the task. Its notifyCompleted
            // is what moves the queue forward, so until it fires no further task starts.
            mExecutor.execute(nextTask, mNextTaskCallback);
        }
    }

    /**
     * Callback invoked in the business thread when a queued task has completed.
     *
     */
    private class NotifyTask implements ICrossThreadTask {

        /**
         * Sets indicator to false and runs next task.
         */
        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public void notifyCompleted() {
            // The flag is cleared before executeNext, because executeNext returns at once while it
            // is still set.
            mIsExecutingTask = false;
            executeNext();
        }

        /**
         * An error happens in the task execution.
         */
        @Override
        public void onErrorInResourceThread(Exception error) {
            // An error reported for this callback is rethrown as an Error, with the original
            // exception as its cause.
            throw new Error(error);
        }
    }
}
