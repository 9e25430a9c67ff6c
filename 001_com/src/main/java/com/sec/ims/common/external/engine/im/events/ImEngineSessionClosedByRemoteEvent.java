/*
 * Session event reporting that the remote side closed the session, with an ImEngineError as the
 * reason.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;

public class ImEngineSessionClosedByRemoteEvent extends ImEngineSessionEvent
{
    private final ImEngineError mReason;

    public ImEngineSessionClosedByRemoteEvent(final IImEngineSession session, final ImEngineError reason)
            throws IllegalArgumentException
    {
        // The superclass checks the session first, so a null session fails before the reason is
        // looked at.
        super(session);

        Preconditions.checkArgument(reason != null, "reason can't be null");

        this.mReason = reason;
    }

    public ImEngineError getReason()
    {
        return mReason;
    }
}
