/*
 * Incoming message as delivered to the client: sender URI, requested disposition notifications,
 * and IMDN fields that may be null when absent.
 */
package com.sec.ims.common.external.engine.im;

import java.net.URI;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;

public interface IImEngineReceivedMessage extends IEngineMessage {

    public URI getSender();

    /**
     * Types the sender asked for; INFORM_POSITIVE_DELIVERY and INFORM_DISPLAY correspond to
     * sendDeliveredNotification and sendDisplayedNotification.
     */
    public Set<ImEngineDispositionNotification> getDispositionNotificationTypes();

    /**
     * This field returns the deviceId that is contained in the
     * received message if it is valid.
     */
    @Nullable
    public String getDeviceId();

    /**
     * Get IMDN message id of this chat message, or {@code null} if not present.
     */
    @Override
    @Nullable
    public String getImdnMessageId();


    /**
     * Gets date and time when the IMDN of this chat message was sent, or {@code null}
     * if not present.
     */
    @Override
    @Nullable
    public Date getImdnTime();
}
