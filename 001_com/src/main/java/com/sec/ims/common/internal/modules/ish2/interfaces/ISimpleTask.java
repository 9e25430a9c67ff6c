package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface is locker for the tasks that should be executed
 * in BUSINESS thread only.
 *
 */
public interface ISimpleTask extends ICrossThreadTask {
  /**
   * This method is called when {@link ISimpleTask} is being executed. Should be executed in BUSINESS thread.
   */
  @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
  void execute();

  /**
   * This method is called immediately after {@link #execute()} executes
   * to indicate its successful completion. Should be executed in BUSINESS thread.
   */
  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  void notifyCompleted();

  /**
   * This method is called if any exception occurred during {@link #execute()} execution. It should notify
   * the user about the error.
   *
   * @param error Exception that occurred during {@link #execute()}
   * NB! This method already works in BUSINESS thread thanks to {@link ICrossThreadTask} mechanism
   * and it should not violate thread policy.
   */
  @Override
  void onErrorInResourceThread(Exception error);
}
