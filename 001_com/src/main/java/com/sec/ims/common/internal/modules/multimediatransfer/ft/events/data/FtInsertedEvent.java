/*
 * Store event posted by FtStore after a transfer is inserted, carrying its read view.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data;

import com.sec.ims.common.external.business.ft.IFtInfo;

public class FtInsertedEvent extends FtDataEvent {
    public FtInsertedEvent(IFtInfo ftSession) {
        super(ftSession);
    }
}
