/*
 * Event wrapping the current transfer info on a progress update; readers take figures such as the
 * percentage from it.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * A notification with more detailed info of progressed IFtInfo entity sent with service
 */
public class TransferProgress extends FtEvent<IFtInfo> {

    public TransferProgress(IFtInfo ft) {
        super(ft);
    }
}
