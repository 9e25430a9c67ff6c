/*
 * Wraps one persisted IMessageData record and exposes it as an IMessage. Three of the constructors
 * build a new message. Each one first checks its arguments with Guava Preconditions and reads the
 * chat id from the session. It then fills the injected record with the direction, status and
 * notification settings that fit an incoming, outgoing or system message. The fourth constructor
 * wraps an existing record unchanged. Every getter and setter, and also equals and hashCode,
 * delegates to that one record, so changing the message means changing the record. The
 * notification helpers read the disposition mask and the delivery and display statuses stored in
 * it.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;
import java.util.Date;

import javax.annotation.Nullable;

public class Message implements IMessage {

    /**
     * The single backing record. Every accessor, mutator and helper below reads or writes it, and
     * it is never replaced after construction.
     */
    private final IMessageData mMessageData;

    /**
     * Constructs object for incoming message. Automatically sets
     * {@link IMessageData#setDirection(com.sec.ims.common.internal.modules.common.IChatItem.Direction)}
     * ,
     * {@link IMessageData#setSession(com.sec.ims.common.internal.modules.im.interfaces.ISessionData)}
     * ,
     * {@link IMessageData#setChatId(java.lang.String)} and
     * {@link IMessageData#setStatus(com.sec.ims.android.ormlite.im.IMessageData.Status)}
     * .
     */
    @AssistedInject
    public Message(@Assisted("body") String body, @Assisted ISession session, @Assisted IMessageData.Type type,
            @Assisted Boolean isBlocked, @Assisted("contentType") String contentType,
            @Nullable @Assisted("imdnMessageId") String imdnMessageId,
            @Assisted IMessageData.DeliveryNotificationStatus deliveryNotificationStatus,
            @Assisted IMessageData.DisplayNotificationStatus displayNotificationStatus,
            @Assisted IMessageData.DispositionNotification notificationDispositionMask, @Assisted URI remoteUri,
            @Nullable @Assisted Long timestamp, @Nullable @Assisted("deviceId") String deviceId,
            IMessageData messageData) {
        // All required arguments are checked before anything is written, so a null argument throws
        // NullPointerException and leaves the injected record untouched. imdnMessageId, timestamp
        // and deviceId may be null. isBlocked is not checked, but it is unboxed below, so a null
        // there would also throw.
        Preconditions.checkNotNull(body, "body is null");
        Preconditions.checkNotNull(session, "session is null");
        Preconditions.checkNotNull(type, "type is null");
        Preconditions.checkNotNull(contentType, "contentType is null");
        Preconditions.checkNotNull(notificationDispositionMask, "dispositionNotification is null");
        Preconditions.checkNotNull(deliveryNotificationStatus, "deliveryStatus is null");
        Preconditions.checkNotNull(displayNotificationStatus, "displayStatus is null");
        Preconditions.checkNotNull(remoteUri, "remoteUri is null");

        // The chat id comes from the session, not from an argument. A session without a chat id is
        // rejected before the record is touched.
        String chatId = session.getChatId();
        Preconditions.checkNotNull(chatId, "session doesn't have chatId");

        // messageData has no @Assisted annotation, so Guice injects it and the factory caller does
        // not pass it.
        mMessageData = Preconditions.checkNotNull(messageData);

        // An incoming message starts as UNREAD, or as BLOCKED when isBlocked is true. For example,
        // isBlocked=false gives UNREAD.
        mMessageData.setStatus(isBlocked ? IMessageData.Status.BLOCKED : IMessageData.Status.UNREAD);
        mMessageData.setDirection(IChatItem.Direction.INCOMING);
        mMessageData.setBody(body);
        mMessageData.setChatId(chatId);
        mMessageData.setSession(session.getSessionData());
        mMessageData.setType(type);
        mMessageData.setContentType(contentType);
        mMessageData.setDeliveryNotificationStatus(deliveryNotificationStatus);
        mMessageData.setDisplayNotificationStatus(displayNotificationStatus);
        mMessageData.setNotificationDispositionMask(notificationDispositionMask);
        mMessageData.setRemoteUri(remoteUri);

        // Optional values are written only when given, so a null leaves whatever the injected
        // record already holds.
        if (imdnMessageId != null) {
            mMessageData.setImdnMessageId(imdnMessageId);
        }

        // The caller's timestamp is stored as the delivered timestamp. The sent, displayed and
        // inserted timestamps are not set here.
        if (timestamp != null) {
            mMessageData.setDeliveredTimestamp(timestamp);
        }

        if (deviceId != null) {
            mMessageData.setDeviceId(deviceId);
        }

    }

    /**
     * Constructs object for local OUTGOING Message.
     */
    @AssistedInject
    public Message(@Assisted("body") String body, @Assisted ISession session,
            @Assisted("contentType") String contentType,
            @Nullable @Assisted("imdnMessageId") String imdnMessageId,
            @Assisted IMessageData.DispositionNotification notificationDispositionMask, IMessageData messageData) {
        // There are no remote URI, type or notification-status parameters, because this
        // constructor fixes those values itself.
        Preconditions.checkNotNull(body, "body is null");
        Preconditions.checkNotNull(session, "session is null");
        Preconditions.checkNotNull(contentType, "contentType is null");
        Preconditions.checkNotNull(notificationDispositionMask, "dispositionNotification is null");

        String chatId = session.getChatId();
        Preconditions.checkNotNull(chatId, "session doesn't have chatId");

        mMessageData = Preconditions.checkNotNull(messageData);

        // A new outgoing message is queued as TO_SEND with both notification statuses NONE. It is
        // always typed TEXT, whatever contentType says.
        mMessageData.setStatus(IMessageData.Status.TO_SEND);
        mMessageData.setDeliveryNotificationStatus(IMessageData.DeliveryNotificationStatus.NONE);
        mMessageData.setDisplayNotificationStatus(IMessageData.DisplayNotificationStatus.NONE);
        mMessageData.setDirection(IChatItem.Direction.OUTGOING);
        mMessageData.setType(IMessageData.Type.TEXT);
        mMessageData.setBody(body);
        mMessageData.setChatId(chatId);
        mMessageData.setSession(session.getSessionData());
        mMessageData.setContentType(contentType);
        mMessageData.setNotificationDispositionMask(notificationDispositionMask);

        if (imdnMessageId != null) {
            mMessageData.setImdnMessageId(imdnMessageId);
        }
    }

    /**
     * This constructor is needed for system message
     */
    @AssistedInject
    public Message(@Assisted("body") String body, @Assisted ISession session, @Assisted IMessageData.Type type,
            @Nullable @Assisted("imdnMessageId") String imdnMessageId, IMessageData messageData) {
        Preconditions.checkNotNull(body, "body is null");
        Preconditions.checkNotNull(session, "session is null");
        Preconditions.checkNotNull(type, "type is null");

        String chatId = session.getChatId();
        ISessionData.Type sessionType = session.getType();

        Preconditions.checkNotNull(chatId, "session doesn't have chatId");
        // The chat id is checked first, then the session type. Only GROUP or GROUP_SF sessions are
        // accepted; any other type throws IllegalArgumentException.
        Preconditions.checkArgument(sessionType == ISessionData.Type.GROUP || sessionType == ISessionData.Type.GROUP_SF,
                "system message can belong only to group chat session");

        mMessageData = Preconditions.checkNotNull(messageData);

        // A system message has neither an incoming nor an outgoing side, so its direction and
        // status are both IRRELEVANT. Its content type is fixed to text/plain and its disposition
        // mask to NONE, so no notifications are requested.
        mMessageData.setDirection(IChatItem.Direction.IRRELEVANT);

        mMessageData.setContentType("text/plain");
        mMessageData.setStatus(IMessageData.Status.IRRELEVANT);

        mMessageData.setBody(body);
        mMessageData.setChatId(chatId);
        mMessageData.setSession(session.getSessionData());
        mMessageData.setType(type);
        mMessageData.setNotificationDispositionMask(IMessageData.DispositionNotification.NONE);

        if (imdnMessageId != null) {
            mMessageData.setImdnMessageId(imdnMessageId);
        }
    }

    /**
     * Wrap message data into new message class
     * @param data
     */
    @AssistedInject
    public Message(@Assisted IMessageData data) {
        // Wraps the given record without changing any field. The reference is stored, not copied,
        // so setters on this object modify that same record.
        mMessageData = Preconditions.checkNotNull(data);
    }

    @Override
    public boolean equals(Object message) {
        // Two messages are equal when their records are equal, which keeps equals consistent with
        // hashCode. Subclasses of Message also pass the instanceof check.
        if (this == message) {
            return true;
        }
        if (!(message instanceof Message)) {
            return false;
        }

        Message another = (Message) message;
        return mMessageData.equals(another.getMessageData());
    }

    @Override
    public String getBody() {
        return mMessageData.getBody();
    }

    @Override
    public String getChatId() {
        return mMessageData.getChatId();
    }

    @Override
    public String getContentType() {
        return mMessageData.getContentType();

    }

    @Override
    public Long getDeliveredTimestamp() {
        return mMessageData.getDeliveredTimestamp();
    }

    @Override
    public IChatItem.Direction getDirection() {
        return mMessageData.getDirection();
    }

    @Override
    public Long getDisplayedTimestamp() {
        return mMessageData.getDisplayedTimestamp();
    }

    @Override
    public Long getId() {
        return mMessageData.getId();
    }

    @Override
    public String getImdnMessageId() {
        return mMessageData.getImdnMessageId();
    }

    @Override
    public Date getImdnTime() {
        // Built from the inserted timestamp, not the delivered or sent one. That timestamp must
        // already be set, since a null would throw NullPointerException when unboxed.
        return new Date(getInsertedTimestamp().longValue());
    }

    @Override
    public Long getInsertedTimestamp() {
        return mMessageData.getInsertedTimestamp();
    }

    @Override
    public IMessageData getMessageData() {
        // Returns the live record itself, so callers can change this message through it.
        return mMessageData;
    }

    @Override
    public IMessageData.DispositionNotification getNotificationDispositionMask() {
        return mMessageData.getNotificationDispositionMask();
    }

    @Override
    public IMessageData.DeliveryNotificationStatus getDeliveryNotificationStatus() {
        return mMessageData.getDeliveryNotificationStatus();
    }

    @Override
    public IMessageData.DisplayNotificationStatus getDisplayNotificationStatus() {
        return mMessageData.getDisplayNotificationStatus();
    }

    @Override
    public URI getRemoteUri() {
        return mMessageData.getRemoteUri();
    }

    @Override
    public Long getSentTimestamp() {
        return mMessageData.getSentTimestamp();
    }

    @Override
    public Long getSessionId() {
        return mMessageData.getSessionId();
    }

    @Override
    public IMessageData.Status getStatus() {
        return mMessageData.getStatus();
    }

    @Override
    public IMessageData.Type getType() {
        return mMessageData.getType();
    }

    @Override
    public String getDeviceId() {
        return mMessageData.getDeviceId();
    }

    @Override
    public int hashCode() {
        // Delegates to the record's hash, matching equals above.
        return mMessageData.hashCode();
    }

    @Override
    public void setChatId(String chatId) {
        // Like the other setters, this passes the value straight to the record with none of the
        // constructors' null checks.
        mMessageData.setChatId(chatId);
    }

    @Override
    public void setContentType(String contentType) {
        mMessageData.setContentType(contentType);
    }

    @Override
    public void setDeliveredTimestamp(Long deliveredTimestamp) {
        mMessageData.setDeliveredTimestamp(deliveredTimestamp);
    }

    @Override
    public void setDirection(IChatItem.Direction direction) {
        mMessageData.setDirection(direction);
    }

    @Override
    public void setDisplayedTimestamp(Long displayedTimestamp) {
        mMessageData.setDisplayedTimestamp(displayedTimestamp);
    }

    @Override
    public void setInsertedTimestamp(Long insertedTimestamp) {
        mMessageData.setInsertedTimestamp(insertedTimestamp);
    }

    @Override
    public void setRemoteUri(URI remoteUri) {
        mMessageData.setRemoteUri(remoteUri);
    }

    @Override
    public void setSentTimestamp(Long sentTimestamp) {
        mMessageData.setSentTimestamp(sentTimestamp);
    }

    @Override
    public void setStatus(IMessageData.Status status) {
        mMessageData.setStatus(status);
    }

    @Override
    public void setType(IMessageData.Type type) {
        mMessageData.setType(type);
    }

    @Override
    public String toString() {
        // Prefixes the record's text with the simple class name, giving "Message " followed by the
        // record's toString.
        return Message.class.getSimpleName() + " " + mMessageData.toString();
    }

    @Override
    public void setDeviceId(String deviceId) {
        mMessageData.setDeviceId(deviceId);
    }

    /**
     * Returns whether the disposition mask requests a display notification
     */
    @Override
    public boolean isDisplayNotificationRequested() {
        IMessageData.DispositionNotification disposition = mMessageData.getNotificationDispositionMask();
        // Only exact mask values are compared. DISPLAY_DELIVERY counts as a request for both
        // display and delivery notifications, DELIVERY alone gives false here, and NONE gives
        // false in both helpers.
        return (IMessageData.DispositionNotification.DISPLAY == disposition)
                || (IMessageData.DispositionNotification.DISPLAY_DELIVERY == disposition);
    }

    @Override
    public boolean isDeliveryNotificationRequested() {
        IMessageData.DispositionNotification disposition = mMessageData.getNotificationDispositionMask();
        // For example, a mask of DELIVERY or DISPLAY_DELIVERY gives true here, while DISPLAY gives
        // false.
        return (IMessageData.DispositionNotification.DELIVERY == disposition)
                || (IMessageData.DispositionNotification.DISPLAY_DELIVERY == disposition);
    }

    @Override
    public boolean wasDelivered() {
        IMessageData.DeliveryNotificationStatus status = mMessageData.getDeliveryNotificationStatus();
        // Only DELIVERED counts. NONE, which outgoing messages start with, and TO_SEND both give
        // false.
        return (IMessageData.DeliveryNotificationStatus.DELIVERED == status);
    }

    @Override
    public boolean wasDisplayed() {
        IMessageData.DisplayNotificationStatus status = mMessageData.getDisplayNotificationStatus();
        return (IMessageData.DisplayNotificationStatus.DISPLAYED == status);
    }

    @Override
    public void markAsDelivered() {
        // Each mark method overwrites the previous status. After markAsToSendDeliveryNotification,
        // wasDelivered stays false until markAsDelivered is called.
        mMessageData.setDeliveryNotificationStatus(IMessageData.DeliveryNotificationStatus.DELIVERED);
    }

    @Override
    public void markAsDisplayed() {
        mMessageData.setDisplayNotificationStatus(IMessageData.DisplayNotificationStatus.DISPLAYED);
    }

    @Override
    public void markAsToSendDeliveryNotification() {
        mMessageData.setDeliveryNotificationStatus(IMessageData.DeliveryNotificationStatus.TO_SEND);
    }

    @Override
    public void markAsToSendDisplayNotification() {
        mMessageData.setDisplayNotificationStatus(IMessageData.DisplayNotificationStatus.TO_SEND);
    }

    @Override
    public IChatMessage.NotificationStatus getNotificationStatus() {
        throw new UnsupportedOperationException();
    }

}
