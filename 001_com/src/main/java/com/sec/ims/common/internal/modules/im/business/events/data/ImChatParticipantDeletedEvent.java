/*
 * Participant event for a deleted participant; it adds no fields and relies on the base class to
 * reject a null participant.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.internal.modules.im.business.events.ImChatParticipantEvent;

public class ImChatParticipantDeletedEvent extends ImChatParticipantEvent {

    public ImChatParticipantDeletedEvent(final IChatParticipant participant) {

        super(participant);
    }
}
