/*
 * Ended-transfer event that also records whether the cancel reason is the remote party's.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

/**
 * Notifies that file transfer has been cancelled, either locally or by the remote party.
 */
public class TransferCancelled extends TransferEnded {

    private final boolean mByRemoteParty;

    public TransferCancelled(final IFtInfo ft, final ISession.ICancelReason reason) {
        super(ft, reason);

        // Computed once from the reason; a null reason throws NullPointerException here, because
        // isEqual is called on it.
        mByRemoteParty = reason.isEqual(ISession.CancelReason.CANCELED_BY_REMOTE);
    }

    public boolean byRemote() {
        return mByRemoteParty;
    }

    /**
     * True for every reason other than CANCELED_BY_REMOTE, not only for explicit local cancels.
     */
    public boolean byLocal() {
        return !mByRemoteParty;
    }
}
