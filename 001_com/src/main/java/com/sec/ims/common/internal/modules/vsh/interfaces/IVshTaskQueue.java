/*
 * Declares the queue of cross-thread tasks for the video share module, marked for the business
 * thread. Tasks join at the back or the front, and processing is started, stopped and inspected
 * through separate calls.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Queues the cross-thread tasks of the video share module (ish2's ITaskQueue). */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshTaskQueue {
  void add(ICrossThreadTask task) throws NullPointerException;

  /**
   * The same contract as add, but the task is placed ahead of those already queued.
   */
  void addAtFront(ICrossThreadTask task) throws NullPointerException;

  boolean isProcessing();

  void startProcessing();

  void stopProcessing();

  void removeAll();

  int getQueueSize();

  boolean isExecutingTask();
}
