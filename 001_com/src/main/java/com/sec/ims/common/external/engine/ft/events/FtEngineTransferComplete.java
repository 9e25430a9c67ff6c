/*
 * Success event for a session, holding only the session through FtEngineSessionEvent; failures use
 * FtEngineTransferFailed instead.
 */
package com.sec.ims.common.external.engine.ft.events;

import com.sec.ims.common.external.engine.ft.IFtSession;

/**
 * Notification that file transfer could be successfully completed.
 *
 */
public class FtEngineTransferComplete extends FtEngineSessionEvent {

    /**
     * Creates a new instance of notification.
     * @param session file transfer session associated to the event.
     */
    public FtEngineTransferComplete(IFtSession session) {
        // A null session throws IllegalArgumentException here.
        super(session);
    }

}
