/*
 * Ended-transfer event whose constructor narrows its inputs to an IFileTransfer and a concrete
 * CancelReason, where sibling events take IFtInfo.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

public class TransferFailed extends TransferEnded {

    public TransferFailed(final IFileTransfer ft, final ISession.CancelReason reason) {
        super(ft, reason);
    }
}
