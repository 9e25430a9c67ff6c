package com.sec.ims.common.internal.utils.task;

/**
 * Represents queue for tasks implementing {@link ICrossThreadTask} interface.
 *
 */
public interface ITaskQueue {

	/**
	 * Starts threads to process the queue.
	 */
	void startProcessing();

	/**
	 * Stops thread
	 */
	void stopProcessing();

	/**
	 * Adds task to queue.
	 *
	 * @param task to be executed
	 * @throws NullPointerException if {@param task} is null value
	 */
	void add(ICrossThreadTask task) throws NullPointerException;

	/**
	 * Adds task at the front of the queue.
	 *
	 * @param task to be executed first
	 * @throws NullPointerException if {@param task} is null value
	 */
	void addAtFront(ICrossThreadTask task) throws NullPointerException;

	/**
	 * Clears this queue
	 */
	void removeAll();

	/**
	 * Returns current size of the queue.
	 *
	 * @return size of the queue
	 */
	int getQueueSize();

	/**
	 * @return true if this queue is currently processing, otherwise false
	 */
	boolean isProcessing();

	/**
	 * @return true if this thread is currently executes tasks, otherwise false
	 */
	boolean isExecutingTask();
}
