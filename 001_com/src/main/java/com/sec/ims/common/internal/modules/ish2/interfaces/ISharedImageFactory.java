package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface represents the contract of the factory that takes
 * a certain string URI and returns {@link ISharedImage} indicating the same entity
 * to relative content based on the string URI.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISharedImageFactory {

  /**
   * Creates new instance of sharedImage by string uri.
   * @param stringUri The string that represents file path.
   * @return The created instance.
   */
  ISharedImage create(String stringUri);
}
