/*
 * Receives, in the BUSINESS thread, either a complex task's success or the exception raised by its
 * resource-thread work.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Outcome of an {@link IComplexTask}. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IComplexTaskCallback {
  void onSuccess();

  void onResourceError(Exception error);
}
