package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Outcome of the start session task: the engine session and its record, or the error. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IStartSessionTaskCallback {
  void onSuccess(IVshOutgoingSession engineSession, IDbSession dbSession);

  void onResourceError(Exception error);

  void onBusinessError(Exception exception, IDbSession dbSession);
}
