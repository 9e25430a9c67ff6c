package com.sec.ims.common.internal.utils.task;

/**
 * Scheduled task is a task which was added to queue ready to execute.
 *
 */
public interface IScheduled {

	/**
	 * Cancels scheduled task in queue.
	 * It will never be executed anymore.
	 *
	 * @return true if the task was successfully removed, otherwise false
	 * @throws IllegalStateException if task is already un-scheduled
	 */
	boolean cancel() throws IllegalStateException;
}
