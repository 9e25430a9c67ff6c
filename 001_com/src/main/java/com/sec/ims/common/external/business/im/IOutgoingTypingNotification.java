/*
 * Carries the typing flag and interval that IChat.sendTypingNotification sends.
 */
package com.sec.ims.common.external.business.im;

public interface IOutgoingTypingNotification {

    boolean getIsTyping();
    
    int getInterval();
}
