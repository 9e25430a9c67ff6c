/*
 * Event wrapping the info of a file attached for later sending; it adds no fields to FtEvent.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * A notification that particular simple file transfer has been successfully attached
 */
public class TransferAttached extends FtEvent<IFtInfo> {

    public TransferAttached(IFtInfo handle) {
        super(handle);
    }
}
