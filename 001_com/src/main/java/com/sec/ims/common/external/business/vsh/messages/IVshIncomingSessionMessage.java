/*
 * A business-thread message handing over the ticket for an incoming video share session, typed
 * IVsh.IVshIncomingSessionTicket.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshIncomingSessionMessage {

    /**
     * @return Ticket of incoming session.
     */
    public IVsh.IVshIncomingSessionTicket getIncomingSession();

}
