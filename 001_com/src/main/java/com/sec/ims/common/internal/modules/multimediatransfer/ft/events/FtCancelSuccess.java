/*
 * Feedback event for a cancel that succeeded, holding the transfer handle and cancel reason, both
 * checked non-null by the parent.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events;

import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;

public class FtCancelSuccess extends FtRequestFeedback {

    public FtCancelSuccess(IFtBase ft, ISession.CancelReason reason) {
        super(ft, reason);
    }

}
