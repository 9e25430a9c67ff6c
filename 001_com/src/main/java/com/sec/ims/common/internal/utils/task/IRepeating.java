package com.sec.ims.common.internal.utils.task;

import java.util.concurrent.TimeUnit;

/**
 * Extends {@link IScheduled} adding functionality of {@link IRepeating} tasks.
 *
 */
public interface IRepeating extends IScheduled {

	/**
	 * Marks the execution pause which will never run again until executed
	 *
	 * @throws IllegalStateException when task is not executable
	 */
	void pause() throws IllegalStateException;

	/**
	 * Resumes the paused execution, resets the repeat execution time and number
	 *
	 * @throws IllegalStateException when task is not paused
	 */
	void resume() throws IllegalStateException;

	/**
	 * Reset the scheduled time.
	 *
	 * @param scheduledTime is next run time
	 * @param timeUnit which describes scheduled time
	 * @throws NullPointerException if any parameter is null value
	 * @throws IllegalArgumentException if scheduled time is lower than zero
	 */
	void resetRepeatTime(long scheduledTime, TimeUnit timeUnit) throws NullPointerException, IllegalArgumentException;

	/**
	 * Cancels scheduled task in queue.
	 * It will never be executed anymore.
	 *
	 * @return true if the task was successfully removed, otherwise false
	 * @throws IllegalStateException Thrown when task is already un-scheduled
	 */
	@Override
	boolean cancel() throws IllegalStateException;
}
