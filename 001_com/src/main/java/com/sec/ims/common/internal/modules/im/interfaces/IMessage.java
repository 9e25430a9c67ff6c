/*
 * Represents one chat message in three roles at once: a stored chat item, an engine message and a
 * public chat message, backed by an IMessageData record. It adds a device id, IMDN delivery and
 * display bookkeeping, status and timestamp setters, and the owning session id. Several inherited
 * getters are redeclared with IMessageData-specific return types.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.engine.im.IEngineMessage;
import com.sec.ims.common.internal.modules.common.IChatItem;

public interface IMessage extends IChatItem, IEngineMessage, IChatMessage {

    @Override
    String getBody();

    String getDeviceId();

    IMessageData.DeliveryNotificationStatus getDeliveryNotificationStatus();

    IMessageData.DisplayNotificationStatus getDisplayNotificationStatus();

    IMessageData getMessageData();

    @Override
    IMessageData.Type getType();

    void setStatus(IMessageData.Status status);

    void setDeliveredTimestamp(Long timestamp);

    /**
     * The requested and was-delivered/was-displayed queries, together with the markAs methods
     * below, form the delivery and display notification state of a message.
     */
    boolean isDeliveryNotificationRequested();

    boolean isDisplayNotificationRequested();

    boolean wasDelivered();

    boolean wasDisplayed();

    void markAsToSendDeliveryNotification();

    void markAsToSendDisplayNotification();

    void markAsDelivered();

    void markAsDisplayed();

    void setType(IMessageData.Type type);

    void setSentTimestamp(Long timestamp);

    void setDisplayedTimestamp(Long timestamp);

    /**
     * Returns a boxed Long, unlike IParticipant.getSessionId, which returns a primitive long.
     */
    Long getSessionId();

    @Override
    String getImdnMessageId();

    @Override
    IMessageData.DispositionNotification getNotificationDispositionMask();

    @Override
    Long getSentTimestamp();

    @Override
    Long getDeliveredTimestamp();

    @Override
    Long getDisplayedTimestamp();

    @Override
    IMessageData.Status getStatus();

    void setDeviceId(String deviceId);
}
