/*
 * Gives the video share module its own injectable task queue by forwarding every call unchanged to
 * one ITaskQueue. Queueing, ordering, processing state and clearing all follow the wrapped queue's
 * behaviour.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

@Singleton
public class VshTaskQueue implements IVshTaskQueue {

    /**
     * Set once in the constructor after a null check; every method reads it.
     */
    private final ITaskQueue mTaskQueue;

    @Inject
    public VshTaskQueue(final ITaskQueue taskQueue) {
        mTaskQueue = checkNotNull(taskQueue);
    }

    @Override
    public void add(final ICrossThreadTask task) throws NullPointerException {
        mTaskQueue.add(task);
    }

    @Override
    public void addAtFront(final ICrossThreadTask task) throws NullPointerException {
        // The task goes ahead of those already waiting, as decided by the wrapped queue's
        // addAtFront.
        mTaskQueue.addAtFront(task);
    }

    @Override
    public void startProcessing() {
        mTaskQueue.startProcessing();
    }

    @Override
    public void stopProcessing() {
        mTaskQueue.stopProcessing();
    }

    @Override
    public boolean isProcessing() {
        return mTaskQueue.isProcessing();
    }

    @Override
    public boolean isExecutingTask() {
        return mTaskQueue.isExecutingTask();
    }

    @Override
    public int getQueueSize() {
        return mTaskQueue.getQueueSize();
    }

    @Override
    public void removeAll() {
        mTaskQueue.removeAll();
    }
}
