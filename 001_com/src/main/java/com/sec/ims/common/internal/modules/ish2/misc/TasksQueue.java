/*
 * Adapts the utility task queue to the module's ITaskQueue by forwarding every call to the
 * injected queue unchanged. It keeps no state and adds no checks, so order, null handling and
 * processing state all come from the wrapped queue.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

@Singleton
public class TasksQueue implements ITaskQueue {

	/**
	 * Fully qualified because the implemented interface has the same simple name.
	 */
	private final com.sec.ims.common.internal.utils.task.ITaskQueue mTaskQueue;

	@Inject
	public TasksQueue(com.sec.ims.common.internal.utils.task.ITaskQueue taskQueue) {
		mTaskQueue = Preconditions.checkNotNull(taskQueue);
	}

	@Override
	public void add(ICrossThreadTask task) throws NullPointerException {
		mTaskQueue.add(task);
	}

	@Override
	public void addAtFront(ICrossThreadTask task) throws NullPointerException {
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
