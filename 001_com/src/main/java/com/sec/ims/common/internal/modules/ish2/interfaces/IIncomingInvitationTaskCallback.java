/*
 * Reports the incoming invitation task's outcome on the BUSINESS thread. Success hands back the
 * persistence session the task produced, and failures raised on the background thread arrive as an
 * exception.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIncomingInvitationTaskCallback {
  /**
   * This method is called when the incoming invitation task has successfully finished its execution.
   */
  void onSuccess(IDbSession dbSession);

  /**
   * This method is called when there was error reported by the task from the background thread.
   * @param error An exception that took place duting operation execution.
   */
  void onResourceError(Exception error);
}
