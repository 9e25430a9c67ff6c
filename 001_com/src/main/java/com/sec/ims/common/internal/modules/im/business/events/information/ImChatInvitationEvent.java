/*
 * Information event for a chat invitation; it passes the chat and Reason straight to the base
 * class, which rejects null for either.
 */
package com.sec.ims.common.internal.modules.im.business.events.information;

import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImChatInformationEvent;
import com.sec.ims.common.internal.modules.im.business.events.ImChatInformationEvent;

public class ImChatInvitationEvent extends ImChatInformationEvent {

    public ImChatInvitationEvent(final IChat chat, final IImChatInformationEvent.Reason reason) {

        super(chat, reason);
    }
}
