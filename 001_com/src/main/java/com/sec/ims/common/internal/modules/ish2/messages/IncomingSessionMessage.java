/*
 * Wraps an incoming session ticket as a message so that listeners can get the new incoming session
 * from it.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.messages.IIshIncomingSessionMessage;

public class IncomingSessionMessage implements IIshIncomingSessionMessage {
    private final IIsh.IIshIncomingSessionTicket mIncomingTicket;

    @Inject
    public IncomingSessionMessage(@Assisted IIsh.IIshIncomingSessionTicket incomingTicket) {
        // The null check makes construction fail at once for a null ticket, so getIncomingSession
        // always returns a non-null ticket.
        mIncomingTicket = Preconditions.checkNotNull(incomingTicket);
    }

    @Override
    public IIsh.IIshIncomingSessionTicket getIncomingSession() {
        return mIncomingTicket;
    }
}
