/*
 * Success-only callback for a simple task, run on the BUSINESS thread. Unlike the complex-task
 * callback, it has no error method.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISimpleTaskCallback {
  /**
   * This is called when {@link ISimpleTask} has successfully finished its execution.
   */
  void onSuccess();
}
