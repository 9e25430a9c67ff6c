package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Creates an {@link INativeFile} for a path (ish2's ISharedImageFactory). */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFileFactory {
  INativeFile create(String path);
}
