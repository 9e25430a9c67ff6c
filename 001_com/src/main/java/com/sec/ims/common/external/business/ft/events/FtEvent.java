/*
 * Base for file transfer events: each one wraps a single transfer handle, which subclasses and
 * listeners read back through getFtHandle.
 */
package com.sec.ims.common.external.business.ft.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Abstract class for Ft update event representation.
 *
 * Includes main data representing Ft.
 *
 * @see IOutgoingFtEventsListener for sending data and events pipeline.
 * @see IFtInfo for user facing fields representation.
 */
public abstract class FtEvent<Transfer extends IFtInfo> {

    protected Transfer mTransfer;

    public FtEvent(final Transfer transfer) {
        // Guava's checkArgument throws IllegalArgumentException for a null transfer, so every
        // constructed event starts with a non-null handle.
        Preconditions.checkArgument(transfer != null);

        mTransfer = transfer;
    }

    public Transfer getFtHandle() {
        return mTransfer;
    }

    @Override
    public String toString() {
        // Delegates to the transfer; subclasses such as TransferEnded override this to add the
        // reason.
        return mTransfer.toString();
    }
}
