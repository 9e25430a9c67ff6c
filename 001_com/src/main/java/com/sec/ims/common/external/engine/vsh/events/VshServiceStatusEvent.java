/*
 * Event reporting the service status of one remote address. The URI and the status both come from
 * an assisted factory and must be non-null.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.VshServiceStatus;

import java.net.URI;

public class VshServiceStatusEvent extends VshEngineEvent {

    /** Remote address. */
    public final URI remoteUri;

    /** Service status for the remote address. */
    public final VshServiceStatus state;

    @Inject
    public VshServiceStatusEvent(@Assisted final URI aRemoteUri,
            @Assisted final VshServiceStatus aState) throws IllegalArgumentException {
        // A null URI is reported before a null state; either one throws IllegalArgumentException
        // before any field is set.
        Preconditions.checkArgument(aRemoteUri != null, "uri can't be null");
        Preconditions.checkArgument(aState != null, "state can't be null");
        remoteUri = aRemoteUri;
        state = aState;
    }
}
