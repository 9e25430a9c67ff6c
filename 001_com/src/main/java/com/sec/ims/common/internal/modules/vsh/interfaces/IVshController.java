package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Handles the platform states that video share depends on (ish2's IPlatformController). */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshController {
  /** Requests a capability exchange with a remote number. */
  void requestCapsExchange(String normalizedTelNumber);

  /** Updates the service status according to the platform state. */
  void updateServiceStatus();

  void disableServiceVisibility();
}
