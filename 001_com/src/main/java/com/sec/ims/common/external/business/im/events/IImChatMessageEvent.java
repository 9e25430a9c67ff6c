/*
 * Marks a timestamped event carrying one chat message, whose getChatId names its chat.
 */
package com.sec.ims.common.external.business.im.events;

import com.sec.ims.common.external.business.im.IChatMessage;

/**
 * An event related to a chat message
 * 
 */
public interface IImChatMessageEvent extends IImEvent {
    
    IChatMessage getMessage();
}
