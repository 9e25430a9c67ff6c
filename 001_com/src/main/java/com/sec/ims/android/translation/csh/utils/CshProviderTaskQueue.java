/*
 * Runs queued Runnables one at a time through the business executor. addAndExecute appends under
 * mObjectLock and, if nothing is in flight, starts a chain. Each task is wrapped in a
 * QueueExecutor whose second step calls onFinished, which either marks the queue idle when it is
 * empty or starts the next task. mIsExecutorDone is the shared flag, where true means idle.
 */
package com.sec.ims.android.translation.csh.utils;

import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CshProviderTaskQueue implements ICshProviderTaskQueue {

    private static final String LOG = CshProviderTaskQueue.class.getSimpleName();
    private Queue<Runnable> mTasks;
    private Object mObjectLock;
    private AtomicBoolean mIsExecutorDone;
    private IBusinessExecutor mBusinessExecutor;

    @Inject
    public CshProviderTaskQueue(IBusinessExecutor businessExecutor) {
        mObjectLock = new Object();
        mTasks = new LinkedList<Runnable>();
        mIsExecutorDone = new AtomicBoolean();
        mBusinessExecutor = businessExecutor;
        // The queue starts idle, so the first added task is launched at once.
        mIsExecutorDone.set(Boolean.TRUE);
    }

    @Override
    public void addAndExecute(Runnable task) {
        Log.d(LOG, "Adding task " + task);
        synchronized (mObjectLock) {
            mTasks.add(task);
        }
        // While a chain is running, the new task just waits in the queue until that chain's
        // onFinished reaches it.
        if (mIsExecutorDone.compareAndSet(Boolean.TRUE, Boolean.FALSE)) {
            executeNextTask();
        }
    }

    private void executeNextTask() {
        // The flag is cleared before dequeuing, so a later addAndExecute does not start a second
        // chain.
        mIsExecutorDone.set(Boolean.FALSE);
        Runnable task;
        synchronized (mObjectLock) {
            try {
                task = mTasks.remove();
                Log.d(LOG, "Removing task " + task);
            } catch (NoSuchElementException ex) {
                Log.w(LOG, ex.toString());
                return;
            }
        }

        QueueExecutor executor = new QueueExecutor(
                task,
                new IQueueCallback() {
                    @Override
                    public void onFinished() {
                        synchronized (mObjectLock) {
                            // Once the queue is drained the flag goes back to idle and the chain
                            // ends; otherwise the chain continues from this callback.
                            if (mTasks.size() <= 0) {
                                mIsExecutorDone.set(Boolean.TRUE);
                                return;
                            }
                        }
                        executeNextTask();
                    }
                });
        mBusinessExecutor.execute(executor);
    }

    public static class QueueExecutor implements ICrossThreadTask {

        private IQueueCallback mCallback;
        private Runnable mTask;

        public QueueExecutor(Runnable task, IQueueCallback callback) {
            mCallback = callback;
            mTask = task;
        }

        /**
         * Both steps are marked for the business thread, order 1 before order 2. executeTask
         * always reports true, and checkResult calls onFinished whatever the result.
         */
        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public boolean executeTask() {
            mTask.run();
            return true;
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void checkResult(boolean result) {
            mCallback.onFinished();
        }

        @Override
        public void onErrorInResourceThread(Exception exception) {

        }

    }

    public interface IQueueCallback {
        public void onFinished();
    }
}
