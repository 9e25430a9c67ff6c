/*
 * Marks a timestamped IM event that also carries the chat it concerns.
 */
package com.sec.ims.common.external.business.im.events;

import com.sec.ims.common.external.business.im.IChat;

/**
 * An event related to a chat
 * 
 */
public interface IImChatEvent  extends IImEvent {
    
    IChat getChat();
}
