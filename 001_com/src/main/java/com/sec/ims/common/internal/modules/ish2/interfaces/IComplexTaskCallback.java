/*
 * Callback contract for a complex task's outcome, used on the BUSINESS thread: one method marks a
 * finished run, the other receives an exception raised during the background step.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IComplexTaskCallback {

  /**
   * This method is called when {@link IComplexTask} has successfully finished its execution.
   */
  void onSuccess();

  /**
   * This method is called when there was error reported by {@link IComplexTask} from the background thread.
   * @param error An exception that took place duting operation execution.
   */
  void onResourceError(Exception error);
}
