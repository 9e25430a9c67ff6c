package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * In accordance with the service availability level change, this component
 * requests related operations to be commenced
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ICapsController {
  /**
   * To be called on any occurrence related to service availability reaches
   * zero level i.e. not available
   */
  void onLevelZero();

  /**
   * To be called on any occurrence related to service availability reaches
   * duplex level i.e. both way availability
   */
  void onLevelDuplex();

  // ************ - ROUTINE SERVICE METHODS - *************

  /**
   * Register with CapabilityDiscovery module for events.
   *
   * @param eventBus
   *          The eventbus to register with.
   */
  void register(IEventBus eventBus);

  /**
   * Unregister from CapabilityDiscovery module for events.
   *
   * @param eventBus
   *          The eventbus to unregister from.
   */
  void unregister(IEventBus eventBus);
}
