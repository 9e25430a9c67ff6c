package com.sec.ims.common.external.engine.ft;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Represents FT session established by sending initial INVITE.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFtOutgoingSession extends IFtSession {
    /**
     * Sends a file.
     */
    public void send();

}
