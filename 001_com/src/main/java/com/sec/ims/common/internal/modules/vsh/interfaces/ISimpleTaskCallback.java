/*
 * Reports, in the BUSINESS thread, that a simple task succeeded; it has no error method.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Success of an {@link ISimpleTask}. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISimpleTaskCallback {
  void onSuccess();
}
