/*
 * Message event for an updated message; it adds no fields and carries only the non-null message
 * and creation timestamp.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.internal.modules.im.business.events.ImChatMessageEvent;

public class ImChatMessageUpdatedEvent extends ImChatMessageEvent {

    public ImChatMessageUpdatedEvent(final IChatMessage message) {

        super(message);
    }
}
