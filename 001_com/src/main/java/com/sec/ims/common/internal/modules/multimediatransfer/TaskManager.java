/*
 * Dispatches runnables and cross-thread tasks onto a shared task queue or straight to a business
 * executor, and keeps per-handle task chains that run one task at a time for each handle.
 * startQueueing stops the shared queue from processing so tasks added meanwhile wait until
 * startProcessing. A chain passes each task to the business executor with a completion callback,
 * and that callback starts the next task waiting for the same handle. Chains live in a map keyed
 * by handle; getTaskChainFor creates one on first request, and delete or deleteChainFor drop a
 * chain while letting its running task finish.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IScheduled;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * As a Guice singleton, one instance and one chain map serve everything injected from the same
 * injector.
 */
@Singleton
public class TaskManager<Handle> implements ITaskManager<Handle> {

    public static final String TAG = TaskManager.class.getSimpleName();

    private ITaskQueue mTaskQueue;
    private IBusinessExecutor mBusinessWorker;

    /**
     * One chain per handle, keyed by the handle's equals and hashCode.
     */
    private final Map<Handle, ITaskChain> mChains;

    @Inject
    public TaskManager(ITaskQueue taskQueue, IBusinessExecutor executor) {
        mTaskQueue = checkNotNull(taskQueue);
        mBusinessWorker = checkNotNull(executor);
        mChains = new HashMap<Handle, ITaskChain>();
    }

    @Override
    public void startProcessing() {
        Log.d(TransferModule.TAG, "TaskManager startProcessing()");
        mTaskQueue.startProcessing();
    }

    /**
     * Only stops processing of the shared queue; tasks added after this stay queued until
     * startProcessing.
     */
    @Override
    public void startQueueing() {
        Log.d(TransferModule.TAG, "TaskManager startQueueing()");
        mTaskQueue.stopProcessing();
    }

    @Override
    public void remove() {
        Log.d(TAG, "remove() while queue count is " + mTaskQueue.getQueueSize());
        mTaskQueue.removeAll();
    }

    @Override
    public void remove(Runnable task) {
        Log.d(TAG, "remove() for " + task);
    }

    /**
     * Short and long tasks differ only in the wrapper class used before they enter the shared
     * queue.
     */
    @Override
    public void executeShortTask(Runnable task) {
        Log.d(TAG, "executeShortTask() " + task);
        mTaskQueue.add(new Task.SimpleBusinessTask(task));
    }

    @Override
    public void executeLongTask(Runnable task) {
        Log.d(TAG, "executeLongTask() " + task);
        mTaskQueue.add(new Task.SimpleResourceTask(task));
    }

    @Override
    public void execute(ICrossThreadTask task) {
        Log.d(TAG, "execute() " + task);
        mTaskQueue.add(task);
    }

    /**
     * Skips the shared queue, so the task is neither ordered behind queued tasks nor cleared by
     * remove().
     */
    @Override
    public void executeWithoutQueuing(ICrossThreadTask task) {
        Log.d(TAG, "executeWithoutQueuing() " + task);
        mBusinessWorker.execute(task);
    }

    /**
     * Goes to the front of the shared queue, ahead of tasks already waiting.
     */
    @Override
    public void executeImmediately(ICrossThreadTask task) {
        Log.d(TAG, "executeImmediately() " + task);
        mTaskQueue.addAtFront(task);
    }

    /**
     * Scheduled directly on the executor with a delay; the returned IScheduled is the caller's
     * handle to it.
     */
    @Override
    public IScheduled scheduleShortTask(Runnable task, int delay, TimeUnit unit) {
        Log.d(TAG, String.format("scheduleShortTask() task: %s, delay %d, unit %s",
                task, delay, unit.name()));
        return mBusinessWorker.scheduleForBusinessThread(task, delay, unit);
    }

    @Override
    public IScheduled scheduleLongTask(Runnable task, int delay, TimeUnit unit) {
        Log.d(TAG, String.format("scheduleLongTask() task: %s, delay %d, unit %s",
                task, delay, unit.name()));
        return mBusinessWorker.scheduleForResourceThread(task, delay, unit);
    }

    @Override
    public ITaskChain createTaskChain(final Handle handle) {
        checkArgument(!mChains.containsKey(handle));
        final ITaskChain newChain = new ITaskChain() {
            final Queue<ICrossThreadTask> mQueue = new ConcurrentLinkedQueue<>();

            // Example: with an empty queue, A runs at once and is stored; B arriving while A runs
            // is only stored; when A's callback fires, A is removed and B starts.
            @Override
            public synchronized void execute(ICrossThreadTask task) {
                if (mQueue.isEmpty()) {
                    doExecute(task);
                }
                mQueue.add(task);
            }

            // Removes the finished head and starts the new head, if any.
            void onTaskAccomplished() {
                mQueue.remove();

                if (!mQueue.isEmpty()) {
                    Log.d(TAG, "picked next task for " + handle);
                    doExecute(mQueue.peek());
                }
            }

            // The callback's done method is marked to run on the business thread and advances the
            // chain; its error method does nothing here.
            void doExecute(ICrossThreadTask task) {
                mBusinessWorker.execute(task, new ICrossThreadTask() {
                    @InvokeIn(thread = ThreadType.BUSINESS)
                    public void done() {
                        onTaskAccomplished();
                    }

                    @Override
                    public void onErrorInResourceThread(Exception e) {
                    }
                });
            }

            // Drops every pending task but the head, which may be running and whose completion
            // still calls onTaskAccomplished; with zero or one task nothing changes.
            @Override
            public void deleteChain() {
                if (mQueue.size() > 1) {
                    Iterator<ICrossThreadTask> i = mQueue.iterator();
                    //don't interrupt head
                    i.next();
                    while (i.hasNext()) {
                        i.next();
                        i.remove();
                    }
                }

            }
        };
        mChains.put(handle, newChain);
        return newChain;
    }

    /**
     * The chain must be registered; it is matched by equals, removed from the map, then its
     * pending tasks are dropped.
     */
    @Override
    public void delete(ITaskChain chain) {
        checkArgument(mChains.containsValue(chain));
        Iterator<Map.Entry<Handle, ITaskChain>> i = mChains.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Handle, ITaskChain> entry = i.next();
            if (chain.equals(entry.getValue())) {
                i.remove();
                entry.getValue().deleteChain();
            }
        }
    }

    /**
     * An unknown handle throws IllegalArgumentException; the removed chain's pending tasks are
     * dropped.
     */
    @Override
    public void deleteChainFor(Handle id) {
        checkArgument(mChains.containsKey(id));
        mChains.remove(id).deleteChain();
    }

    /**
     * When absent, createTaskChain is evaluated first and stores the new chain, then put stores it
     * again and returns the previous value, which is that same chain, so callers always get the
     * chain now mapped.
     */
    @Override
    public ITaskChain getTaskChainFor(Handle handle) {
        return !mChains.containsKey(handle) ?
                mChains.put(handle, createTaskChain(handle)) :
                mChains.get(handle);
    }

    @Override
    public boolean hasTaskChain(Handle handle) {
        return mChains.containsKey(handle);
    }
}
