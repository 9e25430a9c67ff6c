package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * The interface of an entity that is responsible for handling various platform states and hooks.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IPlatformController  {
  /**
   * Checks whether the storage is readable and has room for a file of fileSize bytes
   * @param fileSize The size in bytes of the file to be stored
   * @return True when storage is readable and its free space is at least fileSize.
   */
  boolean isSdCardStateFine(int fileSize);

  /**
   * Gets called when service visibility is put off.
   */
  void disableServiceVisibility();

  /**
   * Requests an explicit CAPS Exchange to happen for a remote identity.
   * No CAPS Exchange will occur if the provided identity has already capabilities cached.
   *
   * @param identity The remote identity.
   */
  void requestCapsExchange(String identity);

  /**
   * Updates service status according to platform state.
   */
  void updateServiceStatus();

  // ************ - ROUTINE SERVICE METHODS - *************

  /**
   * Register with PlatformDiscovery module for events.
   *
   * @param eventBus
   *          The eventbus to register with.
   */
  void register(IEventBus eventBus);

  /**
   * Unregister from PlatformDiscovery module for events.
   *
   * @param eventBus
   *          The eventbus to unregister from.
   */
  void unregister(IEventBus eventBus);
}
