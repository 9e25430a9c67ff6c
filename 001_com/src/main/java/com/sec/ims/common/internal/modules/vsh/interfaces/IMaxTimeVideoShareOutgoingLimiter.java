package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Ends an outgoing video share once the configured maximum time has passed. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IMaxTimeVideoShareOutgoingLimiter {
  void startTimer(IVsh.IVshSessionTicket session);

  void cancelTimer();

  /** Starts following configuration changes of the maximum time. */
  void registerForChanges();

  void unregisterForChanges();
}
