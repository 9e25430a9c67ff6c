package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/** Outcome of the incoming invitation task: the stored session, or the error. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIncomingInvitationTaskCallback {
  void onSuccess(IDbSession dbSession);

  void onResourceError(Exception error);
}
