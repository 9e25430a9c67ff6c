/*
 * Operations shared by incoming and outgoing sessions: cancel or stop with a result callback, plus
 * access to the remote URI and the transferred file.
 */
package com.sec.ims.common.external.engine.ish;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshSession
{
    public void cancel(IIshSuccessCallback callback);

    public void stop(IIshSuccessCallback callback);

    public URI getRemoteUri();

    public IIshFileTransfer getFile();
}
