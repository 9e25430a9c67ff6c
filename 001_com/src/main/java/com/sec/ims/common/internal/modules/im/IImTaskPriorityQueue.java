package com.sec.ims.common.internal.modules.im;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

/**
 * This interface represents an API provided by a priority task queue
 * dedicated to IM module.
 * The principles of this task queue are similar to IQueue's ie: tasks
 * are given to the queue and then executed one by one. But tasks get
 * a piece of metadata - "priority". This priority is used to decide
 * about position of a packet in the queue.
 */
public interface IImTaskPriorityQueue {

    /**
     * Starts processing of the tasks.
     */
    void startProcessing();

    /**
     * Stops processing of the tasks.
     */
    void stopProcessing();

    /**
     * Checks processing state of the task queue.
     */
    boolean isProcessing();

    /**
     * Adds a task on the top of the queue. Will be executed immediately
     * if no tasks are being executed at the moment.
     * @param task
     *          The task.
     */
    void addWithHighPriority(ICrossThreadTask task) throws NullPointerException;

    /**
     * Adds a task on the bottom of the queue. Will wait its turn.
     * @param task
     *          The task.
     */
    void add(ICrossThreadTask task) throws NullPointerException;

    /**
     * Clears all tasks from the queue.
     */
    void removeAll();

    /**
     * Returns current size of the queue.
     * @return Size of the queue.
     */
    int getQueueSize();

    /**
     * Allows to check if any tasks are being executed at the moment.
     * @return State of execution.
     */
    boolean isExecutingTask();
}
