/*
 * Base for events about one chat participant; it stores the participant passed in and returns that
 * same reference from getParticipant.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.events.IImChatParticipantEvent;

public abstract class ImChatParticipantEvent extends ImEvent implements IImChatParticipantEvent {

    private final IChatParticipant mParticipant;

    public ImChatParticipantEvent(final IChatParticipant participant) {

        super();
        // A null participant throws NullPointerException here, so getParticipant never returns
        // null.
        mParticipant = Preconditions.checkNotNull(participant);
    }

    @Override
    public IChatParticipant getParticipant() {

        return mParticipant;
    }
}
