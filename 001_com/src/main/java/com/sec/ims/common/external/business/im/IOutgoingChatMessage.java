/*
 * Holds what a caller supplies to IChat.sendMessage: the body, the MIME content type, and which
 * delivery or display notifications to ask the remote side for.
 */
package com.sec.ims.common.external.business.im;

import com.sec.ims.android.ormlite.im.IMessageData;

/**
 * Chat message that is to be sent.
 * 
 */
public interface IOutgoingChatMessage {

    String getBody();
    
    String getContentType();
    
    /**
     * Describe if certain status notification should be delivered for certain message.
     * 
     * @return status(es) that is(are) wanted
     */
    IMessageData.DispositionNotification getDispositionNotification();
}
