/*
 * Message event for a received message notification; it adds no fields, so the message and
 * timestamp are all it carries.
 */
package com.sec.ims.common.internal.modules.im.business.events.information;

import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.internal.modules.im.business.events.ImChatMessageEvent;

public class ImMessageNotificationReceivedEvent extends ImChatMessageEvent {

    public ImMessageNotificationReceivedEvent(final IChatMessage message) {

        super(message);
    }
}
