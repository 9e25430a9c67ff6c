/*
 * Declares the data kept for one chat message: its session and session id, the IMDN message id
 * with separate delivery and display notification states, the status, body, type, device, the
 * disposition mask, and the sent, delivered and displayed timestamps. Each nested enum carries an
 * explicit int id through IEnumerationWithId and answers getFromId from a static ReverseEnumMap
 * built from its own class, so a number can be turned back into a constant. The string constants
 * at the end name the columns under which these values are kept.
 */
package com.sec.ims.android.ormlite.im;

import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

/**
 * Data interface for chat messages
 */
public interface IMessageData extends IChatItem {

    /**
     * Get session entity
     *
     * @return session entity
     */
    public ISessionData getSession();

    /**
     * Get Id for IMDN report
     *
     * @return IMDN report Id
     */
    public String getImdnMessageId();

    /**
     * Get IMDN delivery notification status
     *
     * @return IMDN delivery notification status
     */
    public DeliveryNotificationStatus getDeliveryNotificationStatus();

    /**
     * Get IMDN display notification status
     *
     * @return IMDN display notification status
     */
    public DisplayNotificationStatus getDisplayNotificationStatus();

    /**
     * Get message Status
     *
     * @return Status
     */
    public Status getStatus();

    /**
     * Get message body
     *
     * @return message body
     */
    public String getBody();

    /**
     * Get message Type (e.g. multimedia, text or system)
     *
     * @return message Type
     */
    public Type getType();

    /**
     * Get delivered timestamp
     *
     * @return delivered timestamp
     */
    public Long getDeliveredTimestamp();

    /**
     * Get displayed timestamp
     *
     * @return displayed timestamp
     */
    public Long getDisplayedTimestamp();

    /**
     * Get device for message
     *
     * @return device
     */
    public String getDeviceId();

    /**
     * Get Notification disposition mask (e.g. none, delivery, display)
     *
     * @return notification disposition mask
     */
    public DispositionNotification getNotificationDispositionMask();

    /**
     * Get sent timestamp
     *
     * @return sent timestamp
     */
    public Long getSentTimestamp();

    /**
     * Get session Id
     *
     * @return session Id
     */
    public long getSessionId();

    /**
     * Set message session
     *
     * @param session Set message session
     */
    public void setSession(ISessionData session);

    /**
     * Set IMDN report id
     *
     * @param imdnMessageId IMDN report id
     */
    public void setImdnMessageId(String imdnMessageId);

    /**
     * Set IMDN delivery notification status
     *
     * @param deliveryNotificationStatus IMDN delivery notification status
     */
    public void setDeliveryNotificationStatus(
            DeliveryNotificationStatus deliveryNotificationStatus);

    /**
     * Set IMDN display notification status
     *
     * @param displayNotificationStatus IMDN display notification status
     */
    public void setDisplayNotificationStatus(
            DisplayNotificationStatus displayNotificationStatus);

    /**
     * Set message status
     *
     * @param status message status
     */
    public void setStatus(Status status);

    /**
     * Set message body
     *
     * @param body message body
     */
    public void setBody(String body);

    /**
     * Set message type (e.g. multimedia, text or system)
     *
     * @param type message type
     */
    public void setType(Type type);

    /**
     * Set message delivered timestamp
     *
     * @param deliveredTimestamp message delivered timestamp
     */
    public void setDeliveredTimestamp(Long deliveredTimestamp);

    /**
     * Set message displayed timestamp
     *
     * @param displayedTimestamp message displayed timestamp
     */
    public void setDisplayedTimestamp(Long displayedTimestamp);

    /**
     * Set device Id
     *
     * @param deviceId Device id
     */
    public void setDeviceId(String deviceId);

    /**
     * Set notification disposition mask
     *
     * @param dispositionMask notification disposition mask
     */
    public void setNotificationDispositionMask(
            DispositionNotification dispositionMask);

    /**
     * Set sent timestamp
     *
     * @param sentTimestamp message sent timestamp
     */
    public void setSentTimestamp(Long sentTimestamp);

    /**
     * IMDN delivery notification status
     */
    public enum DeliveryNotificationStatus implements IEnumerationWithId<DeliveryNotificationStatus> {
        /**
         * IMDN delivery notification is disabled
         */
        NONE(0),

        /**
         * IMDN delivery notification is received
         */
        DELIVERED(1),

        /**
         * IMDN delivery notification needs to be sent
         */
        TO_SEND(2);

        /**
         * Default as text; "0" is the id of NONE, not its name or ordinal.
         */
        public static final String defaultValue = "0";

        /**
         * One lookup for the whole enum, created once with the enum class; every getFromId call
         * reads it.
         */
        private static final ReverseEnumMap<DeliveryNotificationStatus> map
                = new ReverseEnumMap<DeliveryNotificationStatus>(DeliveryNotificationStatus.class);

        /**
         * Set from each constant's declaration and never changed; this number, not declaration
         * order, is what getId reports.
         */
        private final int id;

        /**
         * Each constant passes its own number here, e.g. TO_SEND passes 2.
         */
        private DeliveryNotificationStatus(int id) {
            this.id = id;
        }

        /**
         * Gives the declared number, e.g. DELIVERED returns 1.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * An instance method, so it is called on any constant; the receiver plays no part and the
         * answer comes only from map.
         */
        @Override
        public DeliveryNotificationStatus getFromId(int id) {
            // For example NONE.getFromId(2) looks up id 2, the number TO_SEND declares.
            return map.get(id);
        }
    }

    /**
     * IMDN display notification status
     */
    public enum DisplayNotificationStatus implements IEnumerationWithId<DisplayNotificationStatus> {
        /**
         * IMDN display notification is disabled
         */
        NONE(0),

        /**
         * IMDN display notification is received
         */
        DISPLAYED(1),

        /**
         * IMDN display notification needs to be sent
         */
        TO_SEND(2);

        /**
         * Default as text; "0" is the id of NONE, meaning display notification disabled.
         */
        public static final String defaultValue = "0";

        /**
         * Shared lookup for this enum only, separate from the delivery status lookup even though
         * both use ids 0 to 2.
         */
        private static final ReverseEnumMap<DisplayNotificationStatus> map
                = new ReverseEnumMap<DisplayNotificationStatus>(DisplayNotificationStatus.class);

        /**
         * Fixed per constant; changing a number here changes which constant getFromId returns for
         * it.
         */
        private final int id;

        /**
         * DISPLAYED passes 1 and TO_SEND passes 2, the same numbers as the matching delivery
         * states.
         */
        private DisplayNotificationStatus(int id) {
            this.id = id;
        }

        /**
         * Gives the number declared with the constant, e.g. TO_SEND returns 2.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * Called on any constant; only the id argument decides the answer.
         */
        @Override
        public DisplayNotificationStatus getFromId(int id) {
            // For example DISPLAYED.getFromId(0) looks up id 0, which NONE declares.
            return map.get(id);
        }
    }

    /**
     * Message status type
     */
    public enum Status implements IEnumerationWithId<Status> {
        /**
         * Message unread
         */
        UNREAD(0),

        /**
         * Message has been read
         */
        READ(1),

        /**
         * Message is being sent
         */
        SENDING(2),

        /**
         * Message has been sent
         */
        SENT(3),

        /**
         * Message send failed
         */
        FAILED(4),

        /**
         * Message is ready to be sent
         */
        TO_SEND(5),

        /**
         * Message has been blocked
         */
        BLOCKED(6),

        /**
         * Message is irrelevant
         */
        IRRELEVANT(7);

        /**
         * Static lookup over the eight status ids 0 to 7.
         */
        private static final ReverseEnumMap<Status> map
                 = new ReverseEnumMap<Status>(Status.class);

        /**
         * Explicit, so adding a constant anywhere in the list leaves the other numbers unchanged.
         */
        private final int id;

        /**
         * Numbers run 0 to 7 in declaration order, from UNREAD to IRRELEVANT.
         */
        private Status(int id) {
            this.id = id;
        }

        /**
         * E.g. FAILED returns 4 and TO_SEND returns 5.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * The receiver is ignored; the id argument alone selects the result.
         */
        @Override
        public Status getFromId(int id) {
            // For example UNREAD.getFromId(3) looks up id 3, which SENT declares.
            return map.get(id);
        }
    }

    /**
     * Types of entities related to chat messaging
     */
    public enum Type implements IEnumerationWithId<Type> {
        /**
         * Multimedia message
         */
        MULTIMEDIA(0),

        /**
         * Simple text message
         */
        TEXT(1),

        /**
         * Location message
         */
        LOCATION(2),

        /**
         * System message
         */
        SYSTEM(3),

        /**
         * System message that user has left the chat
         */
        SYSTEM_USER_LEFT(4),

        /**
         * System message that user has been invited to chat
         */
        SYSTEM_USER_INVITED(5);

        /**
         * Static lookup over the six type ids 0 to 5.
         */
        private static final ReverseEnumMap<Type> map
                = new ReverseEnumMap<Type>(Type.class);

        /**
         * The declared number for this type; it is what getId reports.
         */
        private final int id;

        /**
         * MULTIMEDIA passes 0 and SYSTEM_USER_INVITED passes 5.
         */
        private Type(int id) {
            this.id = id;
        }

        /**
         * E.g. TEXT returns 1 and LOCATION returns 2.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * Only the id argument matters; the constant it is called on does not.
         */
        @Override
        public Type getFromId(int id) {
            // For example TEXT.getFromId(4) looks up id 4, which SYSTEM_USER_LEFT declares.
            return map.get(id);
        }
    }

    /**
     * Disposition notification type
     */
    enum DispositionNotification implements IEnumerationWithId<DispositionNotification> {
        /**
         * No disposition notification
         */
        NONE(0),

        /**
         * Delivery disposition notification
         */
        DELIVERY(1),

        /**
         * Display disposition notification
         */
        DISPLAY(2),

        /**
         * Delivery and display disposition notification
         */
        DISPLAY_DELIVERY(3);

        /**
         * Default as text; "0" is the id of NONE, no disposition notification.
         */
        public static final String defaultValue = "0";

        /**
         * Static lookup over ids 0 to 3, so every combination of the two flags has its own
         * constant.
         */
        private static final ReverseEnumMap<DispositionNotification> map
                = new ReverseEnumMap<DispositionNotification>(DispositionNotification.class);

        /**
         * Read as two bits: 1 is delivery and 2 is display, so DISPLAY_DELIVERY is 1 | 2 = 3.
         */
        private final int id;

        /**
         * The numbers are chosen so that DELIVERY and DISPLAY combine into DISPLAY_DELIVERY.
         */
        private DispositionNotification(int id) {
            this.id = id;
        }

        /**
         * Gives the mask value, e.g. DISPLAY returns 2.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * Called on any constant; the id argument alone picks the result.
         */
        @Override
        public DispositionNotification getFromId(int id) {
            // For example NONE.getFromId(3) looks up id 3, the combined delivery and display mask.
            return map.get(id);
        }
    }

    /**
     * Column name under which the owning session is referenced.
     */
    public static final String SESSION = "session_id";
    /**
     * Id for IMDN report
     */
    public static final String IMDN_MESSAGE_ID = "imdn_message_id";
    /**
     * IMDN delivery notification status
     */
    public static final String DELIVERY_NOTIFICATION_STATUS = "delivery_notification_status";
    /**
     * IMDN display notification status
     */
    public static final String DISPLAY_NOTIFICATION_STATUS = "display_notification_status";
    /**
     * Status of message
     */
    public static final String STATUS = "status";
    /**
     * Message body
     */
    public static final String BODY = "body";
    /**
     * Message type (e.g. multimedia, text or system)
     */
    public static final String MESSAGE_TYPE = "message_type";
    /**
     * Delivered timestamp
     */
    public static final String DELIVERED_TIMESTAMP = "delivered_timestamp";
    /**
     * Displayed timestamp
     */
    public static final String DISPLAYED_TIMESTAMP = "displayed_timestamp";
    /**
     * Device that message is from
     */
    public static final String DEVICE_ID = "device_id";
    /**
     * Disposition mask (delivery, display, or none)
     */
    public static final String NOTIFICATION_DISPOSITION_MASK = "notification_disposition_mask";
    /**
     * Notification status
     */
    public static final String NOTIFICATION_STATUS = "notification_status";
    /**
     * Sent timestamp
     */
    public static final String SENT_TIMESTAMP = "sent_timestamp";
}
