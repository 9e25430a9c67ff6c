package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.modules.ish2.signals.ConfigurationLostSignal;
import com.sec.ims.common.internal.modules.ish2.signals.ServiceOnSignal;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * The contract of the factory that produces signals for ISH
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISignalFactory {
  /**
   * Creates signal about service opening availability.
   * @return The created signal.
   */
  ServiceOnSignal createServiceOn();

  /**
   * Creates signal about configuration loss.
   * @return The created signal.
   */
  ConfigurationLostSignal createConfigurationLost();
}
