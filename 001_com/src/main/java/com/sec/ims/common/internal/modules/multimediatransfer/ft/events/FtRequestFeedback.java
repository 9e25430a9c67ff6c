/*
 * Base for feedback events about a request on one transfer, pairing the transfer handle with a
 * cancel reason; both are fixed at construction and only read back afterwards.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;

public class FtRequestFeedback {

    private IFtBase mFt = null;
	private ISession.ICancelReason mReason= null;

    public FtRequestFeedback(IFtBase ft, ISession.ICancelReason reason) {
        // A null handle or reason throws IllegalArgumentException before any field is assigned.
        Preconditions.checkArgument(ft != null);
		Preconditions.checkArgument(reason != null);
        mFt = ft;
		mReason = reason;
    }

    public IFtBase getFtHandle() {
        return mFt;
    }

    public ISession.ICancelReason getReason() {
        return mReason;
    }

}
