/*
 * Event wrapping the info of one deleted transfer; deletions reported by id alone use
 * TransfersDeletedById instead.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * A notification that particular transfer has been deleted on user's request
 */
public class TransferDeleted extends FtEvent<IFtInfo> {

    public TransferDeleted(final IFtInfo deletedTransfer) {
        super(deletedTransfer);
    }
}
