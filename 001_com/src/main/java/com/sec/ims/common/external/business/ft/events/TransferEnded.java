/*
 * Package-private base for terminal transfer events, pairing the handle with a cancel reason that
 * is exposed as its integer id.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

/**
 * Base class for events of ended simple file transfers
 */
abstract class TransferEnded extends FtEvent<IFtInfo> {

    private final ISession.ICancelReason mReason;

    TransferEnded(final IFtInfo transfer, final ISession.ICancelReason reason) {
        super(transfer);

        mReason = reason;
    }

    public int getReason() {
        // The reason must be non-null: the constructor does not check it, and this call
        // dereferences it.
        return mReason.getId();
    }

    @Override
    public String toString() {
        // Output is the subclass's full class name, then " handle: " with the transfer's string,
        // then ", reason: " and the reason id.
        StringBuilder dump = new StringBuilder(getClass().getName());

        dump.append(" handle: ").append(mTransfer);
        dump.append(", reason: ").append(getReason());

        return dump.toString();
    }
}
