package com.sec.ims.common.internal.utils.task;

import java.util.concurrent.Callable;

/**
 * Blocking executor use separated resource thread to execute tasks.
 * {@link Runnable} and {@link Callable} passed to this executor
 * are always executed in separate thread.
 * After processing, the result is return to calling thread.
 *
 */
public interface IBlockingExecutor {

	/**
	 * Executes {@param runnable} task safely from other threads.
	 *
	 * @param runnable to be executed
	 * @throws NullPointerException if task is null value
	 */
	void executeInResourceThread(Runnable runnable) throws NullPointerException;

	/**
	 * Blocks calling thread, executes {@param callable} task safely from other threads.
	 *
	 * @param callable tasks with result to execute
	 * @return computation result of task
	 * @throws NullPointerException if task is null value
	 * @throws Exception if passed task throw Exception
	 */
	<V> V executeInResourceThread(Callable<V> callable) throws NullPointerException, Exception;

	/**
	 * Executes {@param runnable} task safely from resource thread in business thread.
	 *
	 * @param runnable to be executed
	 * @throws NullPointerException if task is null value
	 */
	void executeInBusinessThread(Runnable runnable) throws NullPointerException;

	/**
	 * Blocks resource thread, executes {@param callable} task safely from resource thread in business thread.
	 *
	 * @param callable tasks with result to execute
	 * @return computation result of task
	 * @throws NullPointerException if task is null value
	 * @throws Exception if passed task throw Exception
	 */
	<V> V executeInBusinessThread(Callable<V> callable) throws NullPointerException, Exception;
}
