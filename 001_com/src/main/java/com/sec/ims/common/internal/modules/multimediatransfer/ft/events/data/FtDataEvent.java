/*
 * Base for store change events, holding the read view of the affected transfer; subclasses only
 * tag the kind of change.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data;

import com.sec.ims.common.external.business.ft.IFtInfo;

public abstract class FtDataEvent {
    private IFtInfo mFtInfo = null;

    public FtDataEvent(IFtInfo ftInfo) {
        mFtInfo = ftInfo;
    }

    public IFtInfo getFtInfo() {
        return mFtInfo;
    }

}
