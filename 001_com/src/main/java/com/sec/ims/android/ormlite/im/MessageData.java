/*
 * Maps one chat message to a row of the "message" table through ORMLite. It adds a session link,
 * message type, read status, body, IMDN id, notification settings, device id and sent, delivered
 * and displayed times to the fields inherited from ChatItem. A caller either builds a message with
 * the three-argument constructor, which starts it as UNREAD, or lets ORMLite fill a fresh instance
 * from a row through the no-argument constructor. The session must be attached with setSession
 * before the object is saved, because its column is not nullable. It must also be attached before
 * getSessionId is called. Equality and hashing compare content fields and the inherited state, not
 * just the database row.
 */
package com.sec.ims.android.ormlite.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.common.ChatItem;
import com.sec.ims.android.ormlite.im.dao.MessageDao;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

/**
 * The table is reached through MessageDao, and every annotated field below becomes a column. The
 * enumeration columns are written through EnumerationWithIdType instead of ORMLite's default enum
 * persister.
 */
@DatabaseTable(daoClass = MessageDao.class, tableName = "message")
public class MessageData extends ChatItem implements IMessageData {

    /*
     * Local (core) ID is inherited from ChatItem
     */

    /** Session to which this message belongs. */
    @DatabaseField(canBeNull =  false, columnName = "session_id", foreign = true)
    SessionData session;

    /** Type of message. */
    @DatabaseField(columnName = "message_type", persisterClass = EnumerationWithIdType.class)
    IMessageData.Type type;

    /** Timestamp when the message has been sent. */
    @DatabaseField(columnName = "sent_timestamp")
    Long sentTimestamp;

    /** Timestamp when the message has been delivered. */
    @DatabaseField(columnName = "delivered_timestamp")
    Long deliveredTimestamp;

    /** Timestamp when the message has been displayed. */
    @DatabaseField(columnName = "displayed_timestamp")
    Long displayedTimestamp;

    /** State of message. */
    @DatabaseField(canBeNull = false, columnName = "status", persisterClass = EnumerationWithIdType.class)
    IMessageData.Status status;

    /** Message body. */
    @DatabaseField(columnName = "body")
    String body;

    /** Message ID as contained in IMDN messages. */
    @DatabaseField(columnName = "imdn_message_id", unique = true)
    String imdnMessageId;

    /** Disposition mask for delivery and display notifications. */
    @DatabaseField(columnName = "notification_disposition_mask", defaultValue = "0", persisterClass = EnumerationWithIdType.class)
    IMessageData.DispositionNotification notificationDispositionMask = IMessageData.DispositionNotification.NONE;

    /** Status of the delivery notification. */
    @DatabaseField(columnName = "delivery_notification_status", defaultValue = "0", persisterClass = EnumerationWithIdType.class)
    IMessageData.DeliveryNotificationStatus deliveryNotificationStatus = IMessageData.DeliveryNotificationStatus.NONE;

    /** Status of the display notification. */
    @DatabaseField(columnName = "display_notification_status", defaultValue = "0", persisterClass = EnumerationWithIdType.class)
    IMessageData.DisplayNotificationStatus displayNotificationStatus = IMessageData.DisplayNotificationStatus.NONE;

    /**
     * This is a nullable column with no Java default. It takes part in neither equals, hashCode
     * nor toString.
     */
    @DatabaseField(canBeNull = true, columnName = "device_id")
    String deviceId;

    /**
     * ORMLite calls this when it rebuilds a message from a row. Until the columns are copied in,
     * status is null and the three notification fields hold NONE from their initializers.
     */
    public MessageData() {
    }

    /**
     * An unsaved message starts as UNREAD, so the non-null status column is filled before any
     * insert. Session, type and body still have to be set by the caller.
     */
    public MessageData(String chatId, IChatItem.Direction direction, String contentType) {
        setChatId(chatId);
        setDirection(direction);
        setContentType(contentType);
        setStatus(IMessageData.Status.UNREAD);
    }

    @Override
    public ISessionData getSession() {
        return session;
    }

    @Override
    public void setSession(ISessionData session) {
        // Only SessionData is accepted; passing any other ISessionData implementation fails here
        // with a ClassCastException.
        this.session = (SessionData)session;
    }

    @Override
    public long getSessionId() {
        // The id is read through the session, so this throws NullPointerException when no session
        // has been attached.
        return session.getId();
    }

    @Override
    public IMessageData.Type getType() {
        return type;
    }

    @Override
    public void setType(IMessageData.Type type) {
        this.type = type;
    }

    @Override
    public Long getSentTimestamp() {
        return sentTimestamp;
    }

    @Override
    public void setSentTimestamp(Long sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    @Override
    public Long getDeliveredTimestamp() {
        return deliveredTimestamp;
    }

    @Override
    public void setDeliveredTimestamp(Long deliveredTimestamp) {
        this.deliveredTimestamp = deliveredTimestamp;
    }

    @Override
    public Long getDisplayedTimestamp() {
        return displayedTimestamp;
    }

    @Override
    public void setDisplayedTimestamp(Long displayedTimestamp) {
        this.displayedTimestamp = displayedTimestamp;
    }

    @Override
    public IMessageData.Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(IMessageData.Status status) {
        this.status = status;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getImdnMessageId() {
        return imdnMessageId;
    }

    @Override
    public void setImdnMessageId(String imdnMessageId) {
        this.imdnMessageId = imdnMessageId;
    }

    @Override
    public IMessageData.DispositionNotification getNotificationDispositionMask() {
        return notificationDispositionMask;
    }

    @Override
    public void setNotificationDispositionMask(IMessageData.DispositionNotification dispositionMask) {
        this.notificationDispositionMask = dispositionMask;
    }

    @Override
    public DeliveryNotificationStatus getDeliveryNotificationStatus() {
        return deliveryNotificationStatus;
    }

    @Override
    public void setDeliveryNotificationStatus(DeliveryNotificationStatus deliveryStatus) {
        this.deliveryNotificationStatus = deliveryStatus;
    }

    @Override
    public DisplayNotificationStatus getDisplayNotificationStatus() {
        return displayNotificationStatus;
    }

    @Override
    public void setDisplayNotificationStatus(DisplayNotificationStatus displayStatus) {
        this.displayNotificationStatus = displayStatus;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Two messages are equal when their sessions agree, their type, status, body, IMDN id and
     * three notification fields match, and ChatItem's equals also agrees. Timestamps and deviceId
     * are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if (!(obj instanceof MessageData)) {
            return false;
        }

        MessageData messageData = (MessageData)obj;

        // Session ids are compared only when both sides have a session; ids 5 and 5 continue to
        // the next check. If only one of the two messages has a session, the messages differ.
        if(session != null) {
            if (messageData.getSession() == null || session.getId() != messageData.getSessionId()) return false;
        } else {
            if (messageData.getSession() != null) {
                return false;
            }
        }

        if(!checkEquals(type, messageData.getType())) return false;
        if(!checkEquals(status, messageData.getStatus())) return false;
        if(!checkEquals(body, messageData.getBody())) return false;
        if(!checkEquals(imdnMessageId, messageData.getImdnMessageId())) return false;
        if(!checkEquals(notificationDispositionMask, messageData.getNotificationDispositionMask())) return false;
        if(!checkEquals(deliveryNotificationStatus, messageData.getDeliveryNotificationStatus())) return false;
        if(!checkEquals(displayNotificationStatus, messageData.getDisplayNotificationStatus())) return false;

        // The inherited check runs last, so it is reached only after every local field has
        // matched.
        return super.equals(obj);
    }

    /**
     * The comparison tolerates null. (null, null) gives true, (null, x) gives false, and ("a",
     * null) falls to "a".equals(null), which is false.
     */
    private boolean checkEquals(Object obj1, Object obj2) {
        if(obj1 == null && obj2 == null) return true;
        if(obj1 != null) return obj1.equals(obj2);
        return false;
    }

    /**
     * Adds up the hashes of the non-null local fields that equals compares, leaving out session.
     * Messages that are equal therefore always get the same total, and an int overflow simply
     * wraps.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;

        if(type != null) {
            hashCode += type.hashCode();
        }

        if(status != null) {
            hashCode += status.hashCode();
        }

        if(body != null) {
            hashCode += body.hashCode();
        }

        if(imdnMessageId != null) {
            hashCode += imdnMessageId.hashCode();
        }

        if(deliveryNotificationStatus != null) {
            hashCode += deliveryNotificationStatus.hashCode();
        }

        if(displayNotificationStatus != null) {
            hashCode += displayNotificationStatus.hashCode();
        }

        if(notificationDispositionMask != null) {
            hashCode += notificationDispositionMask.hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // The inherited description comes first, so the local fields follow ChatItem's output.
        out.append(MessageData.class.getSimpleName()).append(" ").append(super.toString());
        // The session id is printed only when a session is attached, so toString also works on a
        // message without one.
        if(session != null) {
            out.append(" session id: ").append(session.getId());
        }
        // A null field prints as the word "null", because StringBuilder.append writes that for a
        // null reference.
        out.append(" type: ").append(type)
            .append(" status: ").append(status)
            .append(" body: ").append(body)
            .append(" imdnMessageId: ").append(imdnMessageId)
            .append(" deliveryNotificationStatus: ").append(deliveryNotificationStatus)
            .append(" displayNotificationStatus: ").append(displayNotificationStatus)
            .append(" notificationDispositionMask: ").append(notificationDispositionMask);
        return out.toString();
    }
}
