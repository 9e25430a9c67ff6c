/*
 * Creates outgoing and incoming session tickets on the business thread from a source state,
 * capture type, remote URI, CSH token and uuid.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITicketFactory {
    SessionTicket create(IshState state, int captureType, URI remoteUri,
                         IIsh.ISessionMessagesListener listener, ICsh.IToken cshToken, String uuid);

    /**
     * The incoming variant takes no messages listener and puts the uuid before the token, the
     * reverse of create's order.
     */
    IncomingSessionTicket createIncoming(
            IshState state, int captureType, URI remoteUri, String uuid, ICsh.IToken cshToken);
}
