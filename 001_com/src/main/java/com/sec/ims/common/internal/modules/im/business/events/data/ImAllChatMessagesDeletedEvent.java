/*
 * Chat event for all messages of one chat being deleted; it carries only the non-null chat and the
 * creation time.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.internal.modules.im.business.events.ImChatEvent;

public class ImAllChatMessagesDeletedEvent extends ImChatEvent {

    public ImAllChatMessagesDeletedEvent(final IChat chat) {

        super(chat);
    }
}
