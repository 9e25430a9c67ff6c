/*
 * Ended-transfer event for a successful transfer.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

/**
 * Notifies that file transfer has been completed.
 */
public class TransferCompleted extends TransferEnded {

    public TransferCompleted(final IFtInfo ft) {
        // Always passes CancelReason.NONE, so getReason returns NONE's id.
        super(ft, ISession.CancelReason.NONE);
    }
}
