package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * A task run in the BUSINESS thread only (the video share twin of the ish2 interface).
 */
public interface ISimpleTask extends ICrossThreadTask {
  @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
  void execute();

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  void notifyCompleted();

  /** Called in the BUSINESS thread when {@link #execute()} failed. */
  @Override
  void onErrorInResourceThread(Exception error);
}
