/*
 * Event wrapping the info of a newly arrived incoming transfer, with no fields beyond FtEvent.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Notifies that an incoming simple file transfer has arrived.
 */
public class TransferIncoming extends FtEvent<IFtInfo> {

    public TransferIncoming(final IFtInfo transfer) {
        super(transfer);
    }
}
