package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface acts as the double of {@link IServiceDelegate}
 * but it is used when level events occur (level zero, level duplex).
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ILevelDelegate extends IServiceDelegate {
  // EMPTY
}
