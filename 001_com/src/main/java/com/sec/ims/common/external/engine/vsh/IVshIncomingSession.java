package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Incoming Video Share Session Interface
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshIncomingSession extends IVshSession {

    /**
     * Accept the incoming session request
     */
    public void accept();

    /**
     * Reject the incoming session request, a success callback must be passed
     * for receiving the result of the rejection
     *
     * @param reason rejection reason
     * @param callback for receiving the result of the rejection
     */
    public void reject(VshRejectionReason reason, IVshSuccessCallback callback);
}
