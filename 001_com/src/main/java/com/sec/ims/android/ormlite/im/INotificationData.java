/*
 * Declares an IMDN record: a row id, the IMDN id it answers, the sender URI, a timestamp, and a
 * Status that records whether a delivery or a display report has arrived. Status follows the same
 * id pattern as the other data enums: an explicit int per constant and a static ReverseEnumMap for
 * turning an int back into a constant. The string constants at the end give the column names.
 */
package com.sec.ims.android.ormlite.im;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

import java.net.URI;

/**
 * Data interface for IMDN records
 */
public interface INotificationData {

    /**
     * Get row id
     *
     * @return row id
     */
    public Long getId();

    /**
     * Get status
     *
     * @return status
     */
    public Status getStatus();

    /**
     * Get sender URI
     *
     * @return sender URI
     */
    public URI getSenderUri();

    /**
     * Get IMDN report id
     *
     * @return IMDN report id
     */
    public String getImdnId();

    /**
     * Get timestamp
     *
     * @return timestamp
     */
    public Long getTimestamp();

    /**
     * Set status
     *
     * @param status IMDN status
     */
    public void setStatus(Status status);

    /**
     * Set sender URI
     *
     * @param senderUri sender URI
     */
    public void setSenderUri(URI senderUri);

    /**
     * Set IMDN report Id
     *
     * @param imdnId IMDN report id
     */
    public void setImdnId(String imdnId);

    /**
     * Set timestamp
     *
     * @param timestamp timestamp
     */
    public void setTimestamp(Long timestamp);

    /**
     * IMDN status
     */
    public enum Status implements IEnumerationWithId<Status> {

        /**
         * Not received
         */
        NONE(0),

        /**
         * Delivery report received
         */
        DELIVERED(1),

        /**
         * Display report received
         */
        DISPLAYED(2);

        /**
         * Default as text; "0" is the id of NONE, meaning no report has been received yet.
         */
        public static final String defaultValue = "0";

        /**
         * One static lookup for the three ids 0 to 2, read by getFromId.
         */
        private static final ReverseEnumMap<Status> map
                = new ReverseEnumMap<Status>(Status.class);

        /**
         * The declared number, independent of declaration order.
         */
        private final int id;

        /**
         * NONE passes 0, DELIVERED passes 1 and DISPLAYED passes 2.
         */
        private Status(int id) {
            this.id = id;
        }

        /**
         * E.g. DISPLAYED returns 2.
         */
        @Override
        public int getId() {
            return id;
        }

        /**
         * Works from any constant; only the id argument decides the result.
         */
        @Override
        public Status getFromId(int id) {
            // For example NONE.getFromId(1) looks up id 1, which DELIVERED declares.
            return map.get(id);
        }
    }

    /**
     * Notification row id
     */
    public static final String ID = "id";

    /**
     * Notification status
     */
    public static final String STATUS = "status";

    /**
     * Sender URI
     */
    public static final String SENDER_URI = "sender_uri";

    /**
     * IMDN report Id
     */
    public static final String IMDN_ID = "imdn_id";

    /**
     * Notification timestamp
     */
    public static final String TIMESTAMP = "timestamp";
}
