/*
 * Failure event that pairs a session with one FtFailReason value; both are required to be
 * non-null.
 */
package com.sec.ims.common.external.engine.ft.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtSession;

/**
 * Notification that file transfer failed to complete.
 */
public class FtEngineTransferFailed extends FtEngineSessionEvent {

    /**
     * One of the FtFailReason constants, never null after construction.
     */
    private final FtFailReason mReason;

    /**
     * Creates a new instance of notification.
     * @param session file transfer session associated to the event.
     * @param reason reason corresponding to the failure
     * @throws IllegalArgumentException if either {@code session} or {@code reason} is {@code null}.
     */
    public FtEngineTransferFailed(IFtSession session, FtFailReason reason) throws IllegalArgumentException {
        super(session);
        // Checked after super(session), so when both arguments are null the error reports the
        // session, not the reason.
        Preconditions.checkArgument(reason != null, "reason can't be null");
        mReason = reason;
    }

    /**
     * Gets a reason explaining the failure.
     */
    public FtFailReason getReason() {
        // Returns the same constant that was passed in; no mapping is applied.
        return mReason;
    }
}
