/*
 * Signals a failed ISH transfer and carries the session together with an IshErrorReason.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IshErrorReason;

public class IshEngineTransferFailed extends IshEngineSessionEvent {

    public final IshErrorReason reason;

    @Inject
    public IshEngineTransferFailed(@Assisted IIshSession session,
                                   @Assisted IshErrorReason reason)
            throws IllegalArgumentException {
        super(session);

        // The reason is checked only after the parent constructor returns, so the session is
        // handled first; a null reason then throws IllegalArgumentException.
        if (reason == null) {
            throw new IllegalArgumentException("reason can't be null");
        }

        this.reason = reason;
    }

}
