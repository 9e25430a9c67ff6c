package com.sec.ims.common.internal.utils.task;

import java.util.concurrent.TimeUnit;

/**
 * Business Executor use separated business thread to execute tasks.
 *
 */
public interface IBusinessExecutor {

	/**
	 * Executes {@param task} thread-safely from other thread.
	 *
	 * @param task which implements business thread to execute
	 * @throws NullPointerException if task is null value
	 */
	public void executeInBusinessThread(Runnable task) throws NullPointerException;

	/**
	 * Executes list of tasks thread-safely from other thread.
	 *
	 * @param tasks which will be executed in business thread
	 * @throws NullPointerException if tasks is null value
	 * @throws NullPointerException if task on list is null value
	 * @throws IllegalArgumentException in case of already scheduled task
	 */
	public void execute(final ICrossThreadTask... tasks) throws NullPointerException, IllegalArgumentException;

	/**
	 * Executes list of tasks thread-safely from other thread.
	 *
	 * @param tasks which will be executed in business thread
	 * @throws NullPointerException if tasks is null value
	 * @throws NullPointerException if task on list is null value
	 * @throws IllegalArgumentException in case of already scheduled task
	 */
	public void execute(final Iterable<ICrossThreadTask> tasks) throws NullPointerException, IllegalArgumentException;

	/**
	 * Executes {@param task} thread-safely from other thread.
	 *
	 * @param task which should be executed
	 * @throws NullPointerException if task is null value
	 */
	public void executeInResourceThread(Runnable task) throws NullPointerException;

	/**
	 * Schedules {@param task} which should be executed repeatedly every {@param everyInterval}.
	 *
	 * @param task to be executed
	 * @param everyInterval repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException in case of time less then 0
	 */
	public IRepeating scheduleRepeating(final ICrossThreadTask task, final long everyInterval, final TimeUnit everyIntervalTimeUnit) throws NullPointerException,
	IllegalArgumentException;

	/**
	 * Schedules {@param task} which should be executed after {@param initialDelay} and repeats every {@param everyInterval}
	 *
	 * @param task which should be run after delay passed second time and next
	 * @param initialDelay time to postpone the first execution after now
	 * @param everyInterval repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IRepeating scheduleRepeating(final ICrossThreadTask task, final long initialDelay, final long everyInterval, final TimeUnit scheduleTimeUnit) throws NullPointerException,
	IllegalArgumentException;

	/**
	 * Schedules {@param task} which should be executed after {@param delay}
	 *
	 * @param task to be executed after delay passed
	 * @param delay time to postpone the execution after now
	 * @return schedule task
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException in case of time less then 0
	 */
	public IScheduled schedule(final ICrossThreadTask task, final long delay, final TimeUnit delayTimeUnit) throws NullPointerException, IllegalArgumentException;

	/**
	 * Optionally schedules {@param runnable} which should be executed after adding to queue and repeats every {@param everyIntervalTime}
	 *
	 * @param runnable task to be executed in business thread
	 * @param everyIntervalTime repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IRepeating scheduleRepeatingForBusinessThread(Runnable runnable, long everyIntervalTime, TimeUnit everyIntervalTimeUnit) throws NullPointerException,
	IllegalArgumentException;

	/**
	 * Schedules {@param runnable} which should be executed after {@param initialDelay} and repeats every {@param everyIntervalTime}
	 *
	 * @param runnable to be executed in business thread
	 * @param initialDelay time to postpone the first execution after now
	 * @param everyIntervalTime repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IRepeating scheduleRepeatingForBusinessThread(Runnable runnable, long initialDelay, long everyIntervalTime,
			TimeUnit scheduleTimeUnit) throws NullPointerException, IllegalArgumentException;

	/**
	 * Optionally schedules {@param runnable} which should be executed after adding to queue and repeats every {@param everyIntervalTime}
	 *
	 * @param runnable task to be executed in resource thread
	 * @param everyIntervalTime repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IRepeating scheduleRepeatingForResourceThread(Runnable runnable, long everyIntervalTime, TimeUnit everyIntervalTimeUnit) throws NullPointerException,
	IllegalArgumentException;

	/**
	 * Schedules {@param runnable} which should be executed after {@param initialDelay} and repeats every {@param everyIntervalTime}
	 *
	 * @param runnable to be executed in resource thread
	 * @param initialDelay time to postpone the first execution after now
	 * @param everyIntervalTime repeat every this time
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IRepeating scheduleRepeatingForResourceThread(Runnable runnable, long initialDelay, long everyIntervalTime,
			TimeUnit scheduleTimeUnit) throws NullPointerException, IllegalArgumentException;

	/**
	 * Optionally schedules {@param runnable} which should be executed after {@param delay}
	 *
	 * @param runnable task to be executed in resource thread
	 * @param delay time to postpone the execution after now
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IScheduled scheduleForResourceThread(Runnable runnable, long delay, TimeUnit delayTimeUnit) throws NullPointerException,
	IllegalArgumentException;

	/**
	 * Optionally schedules {@param runnable} which should be executed after {@param delay}
	 *
	 * @param runnable task to be executed in business thread
	 * @param delay time to postpone the execution after now
	 * @return scheduled task which allows to cancel
	 * @throws NullPointerException if task is null value
	 * @throws IllegalArgumentException on time less then 0
	 */
	public IScheduled scheduleForBusinessThread(Runnable runnable, long delay, TimeUnit delayTimeUnit) throws NullPointerException,
	IllegalArgumentException;
}
