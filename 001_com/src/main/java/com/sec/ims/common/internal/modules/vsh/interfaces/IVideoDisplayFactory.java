/*
 * Declares the factory that makes the engine's video display from a video descriptor, marked as
 * invokable on the business thread.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Creates the engine's video display for a descriptor. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVideoDisplayFactory {
  /**
   * Takes the same descriptor type that both ticket kinds carry.
   */
  IVideoDisplay create(IVsh.IVideoDescriptor descriptor);
}
