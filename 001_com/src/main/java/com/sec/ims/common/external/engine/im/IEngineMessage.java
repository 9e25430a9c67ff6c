/*
 * Message content plus its IMDN id and send time, used for outgoing sends and as the base of
 * received messages.
 */
package com.sec.ims.common.external.engine.im;

import java.util.Date;

public interface IEngineMessage {

    public String getBody();

    public String getContentType();

    /**
     * Gets IMDN message id of Chat/FT IMDN message.
     */
    public String getImdnMessageId();

    /**
     * Gets date and time and when Chat/FT IMDN message was sent.
     */
    public Date getImdnTime();

}
