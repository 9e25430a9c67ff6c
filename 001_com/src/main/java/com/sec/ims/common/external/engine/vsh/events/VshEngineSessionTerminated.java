/*
 * Reports that a session ended, pairing the session with a non-null error reason supplied through
 * assisted injection.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;

public class VshEngineSessionTerminated extends VshEngineSessionEvent {

    public final VshErrorReason reason;

    /** Store session and termination reason. */
    @Inject
    public VshEngineSessionTerminated(final @Assisted IVshSession aSession,
            final @Assisted VshErrorReason aReason) throws IllegalArgumentException {
        // The base constructor checks the session first; a null reason then throws
        // IllegalArgumentException before the object is complete.
        super(aSession);
        Preconditions.checkArgument(aReason != null, "reason can't be null");
        reason = aReason;
    }
}
