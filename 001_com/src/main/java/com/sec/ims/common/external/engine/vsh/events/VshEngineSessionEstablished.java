/*
 * Event for an established session together with its video resolution. Both values arrive through
 * assisted injection and must be non-null; the base constructor checks the session.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.VshResolution;

public class VshEngineSessionEstablished extends VshEngineSessionEvent {

    public final VshResolution resolution;

    /** Store session and resolution of the new video call. */
    @Inject
    public VshEngineSessionEstablished(@Assisted final IVshSession aSession,
            @Assisted final VshResolution aResolution) throws IllegalArgumentException {
        // Java requires the super call first, so a null session fails here before the resolution
        // is checked.
        super(aSession);
        Preconditions.checkArgument(aResolution != null, "resolution can't be null");
        resolution = aResolution;
    }
}
