/*
 * Incoming session that the receiver either accepts, giving a path, or rejects with a reason and
 * learns the outcome through the callback.
 */
package com.sec.ims.common.external.engine.ish;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshIncomingSession extends IIshSession
{
    public void accept(String path);

    public void reject(IshRejectReason reason, IIshSuccessCallback callback);
}
