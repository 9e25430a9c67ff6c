/*
 * Participant event for an updated participant; it adds no fields and relies on the base class to
 * reject a null participant.
 */
package com.sec.ims.common.internal.modules.im.business.events.data;

import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.internal.modules.im.business.events.ImChatParticipantEvent;

public class ImChatParticipantUpdatedEvent extends ImChatParticipantEvent {

    public ImChatParticipantUpdatedEvent(final IChatParticipant participant) {

        super(participant);
    }
}
