/*
 * Store event posted by FtStore after a transfer is updated, carrying its read view.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data;

import com.sec.ims.common.external.business.ft.IFtInfo;

public class FtUpdatedEvent extends FtDataEvent {
    public FtUpdatedEvent(IFtInfo ftSession) {
        super(ftSession);
    }
}
