/*
 * Event with no payload beyond its creation timestamp, for the deletion of all chats.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.internal.modules.im.business.events.ImEvent;

public class ImAllChatsDeletedEvent extends ImEvent {

    public ImAllChatsDeletedEvent() {

        super();
    }
}
