/*
 * Abstract base for events tied to one IM session. It stores the session after rejecting null, so
 * getSession is non-null in every subclass.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IImEngineSession;

public abstract class ImEngineSessionEvent extends ImEngineEvent
{
    private final IImEngineSession mSession;

    public ImEngineSessionEvent(final IImEngineSession session)
            throws IllegalArgumentException
    {
        Preconditions.checkArgument(session != null, "session can't be null");

        this.mSession = session;
    }

    public IImEngineSession getSession()
    {
        return mSession;
    }
}
