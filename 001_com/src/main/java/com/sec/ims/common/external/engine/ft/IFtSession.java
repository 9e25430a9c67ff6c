/*
 * Common view of a file transfer session, shared by incoming and outgoing sessions. It exposes the
 * remote party URI and the IFtTransfer that tracks bytes moved, and offers cancellation whose
 * outcome is reported through IFtSuccessCallback.
 */
package com.sec.ims.common.external.engine.ft;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFtSession {
    /**
     * Cancels a file transfer. Has no effect if the session has not been initialized yet.
     */
    public void cancel(IFtSuccessCallback callback);

    /**
     * Returns remote party uri associated with the session.
     * @return Remote party Uri
     */
    public URI getRemoteUri();

    /**
     * Gets the file which is send/received from this transfer session.
     * @return File being sent/received.
     */
    public IFtTransfer getFile();
}
