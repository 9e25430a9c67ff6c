package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This class represents an image that is to be stored.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISharedImage {

  /**
   * Returns the length of this image to be stored in storage.
   * @return The length of the image.
   */
  long length();

  /**
   * Checks whether the represented entity exists at the time of the call.
   * @return True if exists by the time. False otherwise.
   */
  boolean exists();

  /**
   * Checks whether the represented entity is file.
   * @return True when entity is file by the time. False otherwise.
   */
  boolean isFile();
}
