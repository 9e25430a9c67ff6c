/*
 * Store event posted after a transfer is deleted, carrying its read view.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data;

import com.sec.ims.common.external.business.ft.IFtInfo;

public class FtDeletedEvent extends FtDataEvent {
    public FtDeletedEvent(IFtInfo ftSession) {
        super(ftSession);
    }
}
