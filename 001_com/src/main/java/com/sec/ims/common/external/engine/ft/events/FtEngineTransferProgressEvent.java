/*
 * Progress event that pairs a session with a byte count. The count is checked only for sign, not
 * against the file's size.
 */
package com.sec.ims.common.external.engine.ft.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.ft.IFtSession;

/**
 * Notification about the progress of file transfer.
 *
 */
public class FtEngineTransferProgressEvent extends FtEngineSessionEvent {

    /**
     * Bytes moved when the event was built; an int, like IFtFile.getSize.
     */
    private final int mTransferredBytes;

    /**
     * Creates a new instance of event.
     * @param session ongoing file transfer session
     * @param transferredBytes amount of transferred bytes.
     * @throws IllegalArgumentException if session is {@code null} or transferredBytes is a negative number.
     */
    public FtEngineTransferProgressEvent(IFtSession session, int transferredBytes) throws IllegalArgumentException {
        super(session);
        // Zero passes, so a first event may report 0, while -1 throws IllegalArgumentException.
        Preconditions.checkArgument(transferredBytes >= 0, "transferredBytes must be positive integer");
        mTransferredBytes = transferredBytes;
    }

    /**
     * Gets amount of bytes which have been transferred.
     * @return amount of bytes transferred.
     */
    public int getTransferredBytes() {
        return mTransferredBytes;
    }
}
