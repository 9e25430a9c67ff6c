/*
 * Event wrapping a newly created transfer's info, with no fields beyond FtEvent's non-null handle.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Notifies that particular simple file transfer was created inside SDK.
 * It was represented by provided state, but not already active in networking.
 * To start progress, it should be accepted or prepared for sending within provided handle.
 */
public class TransferCreated extends FtEvent<IFtInfo> {

    public TransferCreated(IFtInfo transfer) {
        super(transfer);
    }
}
