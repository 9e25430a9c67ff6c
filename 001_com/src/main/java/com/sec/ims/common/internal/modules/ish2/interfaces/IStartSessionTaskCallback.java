/*
 * Reports the start-session task's outcome on the BUSINESS thread through three paths: success
 * with the engine outgoing session and its persistence record, an exception from the background
 * thread, or a business-side failure that still passes the persistence session.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IStartSessionTaskCallback {
  /**
   * This method is called when the start session task has successfully finished its execution.
   */
  void onSuccess(IIshOutgoingSession sessionInstance, IDbSession session);

  /**
   * This method is called when there was error reported from the background thread.
   * @param error An exception that took place duting operation execution.
   */
  void onResourceError(Exception error);

  /**
   * This method is called when the start session task has failed on the business side.
   * @param exception The error that occurred.
   * @param session The session instance to be completed with failure.
   */
  void onBusinessError(Exception exception, IDbSession session);

}
