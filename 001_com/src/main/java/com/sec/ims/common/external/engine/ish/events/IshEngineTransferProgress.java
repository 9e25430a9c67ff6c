/*
 * Reports how many bytes an ISH session has transferred so far, alongside the session itself.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshSession;

public class IshEngineTransferProgress extends IshEngineSessionEvent {

    public final int transferedBytes;

    @Inject
    public IshEngineTransferProgress(@Assisted IIshSession session, @Assisted int bytes)
            throws IllegalArgumentException {
        super(session);

        // Zero is accepted and only negative counts throw IllegalArgumentException: 0 passes,
        // while -1 fails.
        Preconditions.checkArgument(bytes >= 0, "transferredBytes must be positive integer");

        this.transferedBytes = bytes;
    }
}
