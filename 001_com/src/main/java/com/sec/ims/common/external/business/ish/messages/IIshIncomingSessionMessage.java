/*
 * Message for the BUSINESS thread that hands over the IIsh incoming session ticket for a new
 * incoming ISH session.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshIncomingSessionMessage {

    /**
     * @return incoming session ticket
     */
    IIsh.IIshIncomingSessionTicket getIncomingSession();
}
