/*
 * Wraps an incoming ISH session so it can be sent as an engine event; it extends IshEngineEvent
 * directly, not IshEngineSessionEvent.
 */
package com.sec.ims.common.external.engine.ish.events;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;

public class IshIncomingSessionEvent extends IshEngineEvent {

    public final IIshIncomingSession incomingSession;

    @Inject
    public IshIncomingSessionEvent(@Assisted IIshIncomingSession session) throws IllegalArgumentException {
        // A null session throws IllegalArgumentException, so incomingSession is never null once
        // the event exists.
        if (session == null) {
            throw new IllegalArgumentException("session can't be null");
        }

        this.incomingSession = session;
    }

}
