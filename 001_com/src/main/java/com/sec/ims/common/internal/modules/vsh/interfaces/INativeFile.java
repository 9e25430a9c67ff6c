package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** A file whose content is to be shared (ish2's ISharedImage). */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface INativeFile {
  long length();

  boolean isFile();
}
