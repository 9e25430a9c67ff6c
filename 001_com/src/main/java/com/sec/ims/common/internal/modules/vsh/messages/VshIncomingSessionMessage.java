/*
 * Wraps one incoming-session ticket as a message payload. The ticket comes in through an
 * assisted-injection factory call, is checked for null once, and the getter returns that same
 * reference.
 */
package com.sec.ims.common.internal.modules.vsh.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.messages.IVshIncomingSessionMessage;

public class VshIncomingSessionMessage implements IVshIncomingSessionMessage
{
//---------------------------------------------------
// Members

    private IVsh.IVshIncomingSessionTicket mIncomingTicket;

//---------------------------------------------------
// Implementation

    @Inject
    public VshIncomingSessionMessage(@Assisted final IVsh.IVshIncomingSessionTicket incomingTicket)
    {
        // Null is rejected with NullPointerException before the field is set, which is what backs
        // the not-NULL promise on getIncomingSession.
        Preconditions.checkNotNull(incomingTicket, "incomingTicket must not be NULL!");
        mIncomingTicket = incomingTicket;
    }

//---------------------------------------------------
// IVshIncomingSessionMessage

    /**
     * Returns the ticket of the incoming session.
     * @return IVshIncomingSessionTicket not NULL
     */
    @Override
    public IVsh.IVshIncomingSessionTicket getIncomingSession()
    {
    	return mIncomingTicket;
    }
}
