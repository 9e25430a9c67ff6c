/*
 * Chat event pairing a chat with a received typing notification; both must be non-null and neither
 * can change once the event is built.
 */
package com.sec.ims.common.internal.modules.im.business.events.information;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.business.events.ImChatEvent;
import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;

public class ImTypingNotificationReceivedEvent extends ImChatEvent implements IImTypingNotificationReceivedEvent {

    private final ITypingNotification mNotification;

    public ImTypingNotificationReceivedEvent(final IChat chat, final ITypingNotification notification) {

        super(chat);
        // Runs after the chat check in super, so a null chat fails first; getTypingNotification
        // therefore never returns null.
        mNotification = Preconditions.checkNotNull(notification);
    }

    @Override
    public ITypingNotification getTypingNotification() {

        return mNotification;
    }
}
