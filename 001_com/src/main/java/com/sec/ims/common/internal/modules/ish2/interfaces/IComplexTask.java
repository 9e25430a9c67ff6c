package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface is locker for the tasks that should be executed
 * partially in BUSINESS thread and partially in the RESOURCE thread.
 * <p>
 * The following steps sequence applies:
 * <p>
 * 1)  First step performed is BUSINESS thread, {@link #preExecute}
 * 2)  Second step performed in RESOURCE thread,  {@link #executeInBackground()}
 * 3)  Third step again is performed in BUSINESS thread, i.e. {@link #postExecute()}
 * 4)  Last step is notification performed in  BUSINESS thread, i.e. {@link #notifyCompleted()}
 *
 */
public interface IComplexTask extends ICrossThreadTask {
  /**
   * Step 1 of complex task execution.
   * This method is called when {@link IComplexTask} is being executed. Should be executed in BUSINESS thread.
   */
  @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
  void preExecute();

  /**
   * Step 2 of complex task execution.
   * This method is immediately called after {@link #preExecute()}. It should be executed in RESOURCE thread.
   */
  @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
  void executeInBackground() throws PersistenceException;

  /**
   * Step 3 of complex task execution.
   * This method is immediately called after {@link #executeInBackground()}. It should be executed in BUSINESS thread.
   */
  @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
  void postExecute();

  /**
   * Step 4 of task execution.
   * This method is immediately called after {@link #postExecute()}. It should be executed in BUSINESS thread
   * and as a result, the task is considered finished.
   */
  @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
  void notifyCompleted();

  /**
   * This method is called if any exception occurred during {@link #executeInBackground()} step. It should notify
   * the user about the error.
   *
   * @param error Exception that occurred during {@link #executeInBackground()}.
   * NB! This method already works in BUSINESS thread thanks to {@link ICrossThreadTask} mechanism
   * and it should not violate thread policy.
   */
  @Override
  void onErrorInResourceThread(Exception error);
}
