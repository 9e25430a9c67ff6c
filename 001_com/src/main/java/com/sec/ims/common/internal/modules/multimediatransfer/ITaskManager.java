/*
 * Runs ICrossThreadTask and Runnable work in three ways: directly, in per-handle task chains, or
 * scheduled after a delay, with separate long and short task paths.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.concurrent.TimeUnit;

public interface ITaskManager<Handle> {

	public interface ITaskChain {
		void deleteChain();
		void execute(ICrossThreadTask task);
	}

	public void remove(Runnable task);
	public void remove();
	/**
	 * Chains are keyed by handle; hasTaskChain reports whether one exists for a handle.
	 */
	ITaskChain createTaskChain(Handle handle);

	ITaskChain getTaskChainFor(Handle handle);
	void delete(ITaskChain taskChain);
	void deleteChainFor(Handle handle);
	boolean hasTaskChain(Handle handle);

	void executeWithoutQueuing(ICrossThreadTask runnable);
	void execute(ICrossThreadTask runnable);
	void executeImmediately(ICrossThreadTask runnable);

	/**
	 * The delay is an int count of the given TimeUnit, and the returned IScheduled represents the
	 * pending run.
	 */
	IScheduled scheduleLongTask(Runnable runnable, int timeInterval, TimeUnit time);
	IScheduled scheduleShortTask(Runnable runnable, int timeInterval, TimeUnit time);

	void executeLongTask(Runnable runnable);
	void executeShortTask(Runnable runnable);

	void startProcessing();
	void startQueueing();
}
