/*
 * Event that hands a newly arrived incoming IM session to listeners. The constructor throws
 * IllegalArgumentException on a null session, so getIncomingSession never returns null.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;

public class ImEngineIncomingSessionEvent extends ImEngineEvent
{
    private final IIncomingImEngineSession mIncomingSession;

    public ImEngineIncomingSessionEvent(final IIncomingImEngineSession incomingSession)
            throws IllegalArgumentException
    {
        Preconditions.checkArgument(incomingSession != null, "incomingSession can't be null");

        this.mIncomingSession = incomingSession;
    }

    public IIncomingImEngineSession getIncomingSession()
    {
        return mIncomingSession;
    }
}
