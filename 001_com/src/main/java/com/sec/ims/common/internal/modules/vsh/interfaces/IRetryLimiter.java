package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Limits how often an action may be retried until a timer has elapsed (the video share twin of
 * the ish2 interface).
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRetryLimiter {
  void startTimer(ITimeoutCallback callback);

  void cancelTimer();

  void retry(Runnable action);

  @InvokableIn(thread = ThreadType.BUSINESS)
  interface ITimeoutCallback {
    void onTimeout();
  }
}
