/*
 * Base for events tied to one chat; it holds the chat given at construction and returns that same
 * reference from getChat.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImChatEvent;

public abstract class ImChatEvent extends ImEvent implements IImChatEvent {

    private final IChat mChat;

    public ImChatEvent(final IChat chat) {

        super();
        // A null chat throws NullPointerException here, so getChat never returns null.
        mChat = Preconditions.checkNotNull(chat);
    }

    @Override
    public IChat getChat() {

        return mChat;
    }
}
