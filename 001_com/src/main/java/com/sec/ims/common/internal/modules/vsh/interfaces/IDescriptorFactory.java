/*
 * Builds video descriptors in the BUSINESS thread, either from a view type alone or from a full
 * orientation, size, rotation and drawing surface.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import android.view.Surface;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.business.vsh.VshRotationDirection;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

/** Creates video descriptors: an empty one for a view, or one with its media. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IDescriptorFactory {
  IVsh.IVideoDescriptor create(VshViewType viewType);

  IVsh.IVideoDescriptor create(VshOrientation orientation, @Assisted("width") int width,
      @Assisted("height") int height, VshRotationDirection rotationDirection,
      @Nullable Surface canvasHandle, @Nullable VshViewType viewType);
}
