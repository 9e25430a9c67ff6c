/*
 * Event wrapping a transfer's info once it is queued; it adds no fields to FtEvent.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Notifies that particular simple file transfer has been queued.
 */
public class TransferQueued extends FtEvent<IFtInfo> {

    public TransferQueued(IFtInfo transfer) {
        super(transfer);
    }
}
