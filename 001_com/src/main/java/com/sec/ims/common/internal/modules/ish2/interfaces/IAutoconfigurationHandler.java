package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

/**
 * This interface serves as a contract for managing auto configuration parameters.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IAutoconfigurationHandler {
  /**
   * Gets the size limit for warnings.
   * Messages should return this limit as a warning on exceeding.
   *
   * @return the warning size limit, or null if no warning size limit is available.
   */
  @Nullable
  Long getWarnSizeLimit();

  /**
   * Gets the size limit for exceptions.
   * Messages should prevent to be send on exceeding this limit.
   *
   * @return the maximum size limit, or null if no maximum size limit is available.
   */
  @Nullable
  Long getMaxSizeLimit();

  /**
   * Checks the presence of the auto configuration module
   * and updates the internal configuration database.
   * Should be called on any occurrence related to the module.
   */
  void configure();

  /**
   * Register with Auto Configuration module for events.
   *
   * @param eventBus The eventbus to register with.
   */
  void register(IEventBus eventBus);

  /**
   * Unregister from Auto Configuration module for events.
   *
   * @param eventBus The eventbus to unregister from.
   */
  void unregister(IEventBus eventBus);

}
