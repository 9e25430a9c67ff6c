package com.sec.ims.common.external.engine.ft;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Represents FT session established off received INVITE.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFtIncomingSession extends IFtSession {
    /**
     * Accepts the file transfer.
     * @param savePath the path where to save the received file.
     */
    public void accept(String savePath);

    /**
     * Rejects a file transfer.
     * @param callback to be notified when the transfer is rejected.
     */
    public void reject(IFtSuccessCallback callback);
}
