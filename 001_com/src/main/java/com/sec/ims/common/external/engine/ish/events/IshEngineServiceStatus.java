/*
 * Reports the ISH service status for one remote URI as an event with two public final fields that
 * are set once in the constructor.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;

import java.net.URI;

public class IshEngineServiceStatus extends IshEngineEvent {

    public final URI remoteUri;
    public final IshServiceStatus status;

    @Inject
    public IshEngineServiceStatus(@Assisted URI remoteUri, @Assisted IshServiceStatus status)
            throws IllegalArgumentException {
        // Both arguments are checked before any field is set, so a null URI or a null status
        // throws IllegalArgumentException and no half-built event is created.
        if (remoteUri == null) {
            throw new IllegalArgumentException("uri can't be null");
        }

        if (status == null) {
            throw new IllegalArgumentException("status can't be null");
        }

        this.remoteUri = remoteUri;
        this.status = status;
    }

}
