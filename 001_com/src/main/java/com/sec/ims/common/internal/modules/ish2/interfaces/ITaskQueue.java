/*
 * Queues cross-thread tasks on the business thread. Tasks can be added at the back or the front,
 * and processing is started and stopped separately from adding. Callers can also clear the queue,
 * read its size and ask whether a task is running.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITaskQueue {
    /** Add to queue's back */
    void add(ICrossThreadTask task) throws NullPointerException;

    /** Add to queue's front */
    void addAtFront(ICrossThreadTask task) throws NullPointerException;

    boolean isProcessing();

    void startProcessing();

    void stopProcessing();

    void removeAll();

    int getQueueSize();

    boolean isExecutingTask();
}
