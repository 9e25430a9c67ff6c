package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface acts as the link between the ISH service and application
 * specific service manager classes in order not to directly depend on the service
 * but by the concrete methods needed.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IServiceDelegate extends ISessionManager {
  // EMPTY
}
