/*
 * Abstract base for image-share engine events tied to one session: the session is fixed in a public
 * final field, and null is rejected.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.ish.IIshSession;

public abstract class IshEngineSessionEvent extends IshEngineEvent {

    public final IIshSession session;

    public IshEngineSessionEvent(final IIshSession aSession) throws IllegalArgumentException {
        Preconditions.checkArgument(aSession != null, "session can't be null");
        session = aSession;
    }
}
