/*
 * Chat event for an inserted chat; it carries only the non-null chat and its creation timestamp.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.internal.modules.im.business.events.ImChatEvent;

public class ImChatInsertedEvent extends ImChatEvent {

    public ImChatInsertedEvent(final IChat chat) {

        super(chat);
    }
}
