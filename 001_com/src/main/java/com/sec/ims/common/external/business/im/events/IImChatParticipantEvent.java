/*
 * Marks a timestamped event carrying one participant, whose getChatId names the chat it belongs
 * to.
 */
package com.sec.ims.common.external.business.im.events;

import com.sec.ims.common.external.business.im.IChatParticipant;

/**
 * An event related to an in-chat participant.
 * 
 */
public interface IImChatParticipantEvent extends IImEvent {
    
    IChatParticipant getParticipant();
}
