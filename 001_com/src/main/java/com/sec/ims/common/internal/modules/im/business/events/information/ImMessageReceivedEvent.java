/*
 * Message event for a received message; it has no extra fields and inherits the non-null message
 * check.
 */
package com.sec.ims.common.internal.modules.im.business.events.information;

import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.internal.modules.im.business.events.ImChatMessageEvent;

public class ImMessageReceivedEvent extends ImChatMessageEvent {

    public ImMessageReceivedEvent(final IChatMessage message) {

        super(message);
    }
}
