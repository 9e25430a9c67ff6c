/*
 * Chat event that also carries a Reason; both the chat and the reason must be non-null and are
 * fixed once set.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImChatInformationEvent;

public class ImChatInformationEvent extends ImChatEvent implements IImChatInformationEvent {

    private final Reason mReason;

    public ImChatInformationEvent(final IChat chat, final Reason reason) {

        super(chat);
        // A null chat fails in super before the reason is ever checked.
        mReason = Preconditions.checkNotNull(reason);
    }

    @Override
    public Reason getReason() {

        return mReason;
    }
}
