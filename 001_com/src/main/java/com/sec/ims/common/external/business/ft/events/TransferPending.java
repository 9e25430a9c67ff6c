/*
 * Event wrapping a transfer's info when it becomes pending; it adds nothing to FtEvent.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Notifies that particular simple file transfer is pending.
 */
public class TransferPending extends FtEvent<IFtInfo> {

    public TransferPending(final IFtInfo transfer) {
        super(transfer);
    }
}
