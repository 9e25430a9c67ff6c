/*
 * Event that hands a newly invited IFtIncomingSession to listeners. Unlike the session-scoped
 * events, it extends FtEngineEvent directly, so it keeps and validates its own session reference
 * instead of using FtEngineSessionEvent.
 */
package com.sec.ims.common.external.engine.ft.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;

/**
 * Notification corresponds to reception of INVITE from remote party.
 * Note that creating an instance of the class is just a notification of arrival of INVITE.
 * It is the responsibility of the client code to call {@link IFtIncomingSession#accept(String)}
 * for the invitation to be accepted.
 */
public class FtEngineIncomingSession extends FtEngineEvent {

    /**
     * Set once in the constructor and never null afterwards, so callers of getIncomingSession need
     * no null check.
     */
    private final IFtIncomingSession mIncomingSession;

    /**
     * Creates a new event corresponding to an incoming file transfer invitation.
     * @param incomingSession session associated with the event.
     * @throws IllegalArgumentException if {@code incomingSession} is {@code null}.
     */
    public FtEngineIncomingSession(IFtIncomingSession incomingSession) throws IllegalArgumentException {
        // Guava throws IllegalArgumentException with this message on null, so no event exists
        // without a session.
        Preconditions.checkArgument(incomingSession != null, "incomingSession can't be null");
        mIncomingSession = incomingSession;
    }

    /**
     * Returns {@link IFtIncomingSession} which can be used to query the details
     */
    public IFtIncomingSession getIncomingSession() {
        return mIncomingSession;
    }
}
