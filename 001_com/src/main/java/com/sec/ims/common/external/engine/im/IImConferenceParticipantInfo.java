/*
 * Describes one conference participant: URI, status, whether it is the local user, and, only for
 * DISCONNECTED participants, why they left.
 */
package com.sec.ims.common.external.engine.im;

import java.net.URI;

import javax.annotation.Nullable;

public interface IImConferenceParticipantInfo {

    /**
     * One of ImConferenceParticipantStatus; getDisconnectionReason is non-null only when this is
     * DISCONNECTED.
     */
    public ImConferenceParticipantStatus getParticipantStatus();

    /**
     * Tells whether the participant information is about the caller itself or about
     * another participant of the conference.
     *
     * @return True if participant information is about the caller itself and false in the
     * opposite case
     */
    public boolean isOwn();

    public URI getUri();

    /**
     * @return
     *       Returns the disconnection reason information if participant has disconnected
     *       with status DISCONNECTED
     *       <p>Returns {@code null} in other cases
     */
    @Nullable
    public ImConferenceDisconnectionReason getDisconnectionReason();
}
