/*
 * Feedback event for a cancel of a transfer that failed; the parent requires both the transfer
 * handle and the reason to be non-null.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events;

import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;

public class FtCancelFailed extends FtRequestFeedback {

    public FtCancelFailed(IFtBase ft, ISession.CancelReason reason) {
        super(ft, reason);
    }

}
