package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * A task run partly in the BUSINESS thread and partly in the RESOURCE thread, step by step in the
 * order of the {@link InvokeIn} annotations (the video share twin of the ish2 interface).
 */
public interface IComplexTask extends ICrossThreadTask {
  @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
  void preExecute();

  @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
  void executeInBackground() throws PersistenceException;

  @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
  void postExecute();

  @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
  void notifyCompleted();

  /** Called in the BUSINESS thread when {@link #executeInBackground()} failed. */
  @Override
  void onErrorInResourceThread(Exception error);
}
