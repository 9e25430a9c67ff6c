/*
 * Wraps an incoming video share session in an engine event. A null session is rejected at
 * construction, so listeners can read the public final field without checking it.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;

public class VshEngineIncomingSession extends VshEngineEvent {

    public final IVshIncomingSession incomingSession;

    /** Construct a new object storing an incoming session. */
    @Inject
    public VshEngineIncomingSession(@Assisted final IVshIncomingSession aIncomingSession)
            throws IllegalArgumentException {
        // If the session is null, this throws IllegalArgumentException with this message, and the
        // field is never assigned.
        Preconditions.checkArgument(aIncomingSession != null, "incoming session can't be null");
        incomingSession = aIncomingSession;
    }
}
