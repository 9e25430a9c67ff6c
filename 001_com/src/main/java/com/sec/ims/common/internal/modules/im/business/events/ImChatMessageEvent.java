/*
 * Base for events about one chat message; it keeps the message given at construction and returns
 * that same reference from getMessage.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.events.IImChatMessageEvent;

public abstract class ImChatMessageEvent extends ImEvent implements IImChatMessageEvent {

    private final IChatMessage mMessage;

    public ImChatMessageEvent(final IChatMessage message) {

        super();
        // Rejects a null message with NullPointerException, so getMessage never returns null.
        mMessage = Preconditions.checkNotNull(message);
    }

    @Override
    public IChatMessage getMessage() {

        return mMessage;
    }
}
