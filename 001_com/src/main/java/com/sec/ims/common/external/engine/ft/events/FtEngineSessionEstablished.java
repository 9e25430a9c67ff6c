/*
 * Marks a session as set up, in either direction, by passing the IFtSession to
 * FtEngineSessionEvent; it adds no state of its own.
 */
package com.sec.ims.common.external.engine.ft.events;

import com.sec.ims.common.external.engine.ft.IFtSession;

/**
 * Notification corresponds to establishment of a file transfer session.
 * The event can correspond either to an incoming or an outgoing session request.
 */
public class FtEngineSessionEstablished extends FtEngineSessionEvent {

    /**
     * Creates a new notification corresponding to an established file transfer session.
     * @param session session associated with the event.
     * @throws IllegalArgumentException if {@code session} is {@code null}.
     */
    public FtEngineSessionEstablished(IFtSession session) throws IllegalArgumentException {
        // The superclass rejects a null session with IllegalArgumentException.
        super(session);
    }
}
