/*
 * Abstract base for engine events tied to one session. Every subclass passes its session here,
 * where null is rejected and the session is fixed in a public final field.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.vsh.IVshSession;

/** Container for video engine event with associated active session. */
public abstract class VshEngineSessionEvent extends VshEngineEvent {

    public final IVshSession session;

    public VshEngineSessionEvent(final IVshSession aSession) throws IllegalArgumentException {
        Preconditions.checkArgument(aSession != null, "session can't be null");
        session = aSession;
    }
}
