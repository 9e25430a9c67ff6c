/*
 * Maps one notification to a row of the "notification" table, tying a sender URI, a status and a
 * timestamp to the IMDN id of the message it refers to. The database assigns the id when
 * NotificationDao inserts the row, so the id is null before that. There is no setter for it.
 */
package com.sec.ims.android.ormlite.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.URIDataType;
import com.sec.ims.android.ormlite.im.dao.NotificationDao;

import java.net.URI;

/**
 * Sender URIs are stored through URIDataType and the status through EnumerationWithIdType. The
 * sender_uri and imdn_id columns are not nullable, so both setters must have been called before an
 * insert.
 */
@DatabaseTable(daoClass = NotificationDao.class, tableName = "notification")
public class NotificationData implements INotificationData {

    /**
     * Primary key.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Long id;

    /**
     * Status of the notification.
     */
    @DatabaseField(canBeNull = true, columnName = "status", persisterClass = EnumerationWithIdType.class, defaultValue = "0")
    private INotificationData.Status status;

    /**
     * Sender SIP URI.
     */
    @DatabaseField(canBeNull = false, columnName = "sender_uri", persisterClass = URIDataType.class)
    private URI senderUri;

    /**
     * Imdn Id of original Message for which this notification is sent.
     */
    @DatabaseField(canBeNull = false, columnName = "imdn_id")
    private String imdnId;

    /**
     * Timestamp value.
     */
    @DatabaseField(canBeNull = true, columnName = "timestamp")
    private Long timestamp;

    /**
     * Returns current Id of INotificationData.
     */
    @Override
    public Long getId() {
        // Returns null for an object that has not been inserted yet.
        return id;
    }

    /**
     * Returns current Status of INotificationData.
     */
    @Override
    public INotificationData.Status getStatus() {
        return status;
    }

    /**
     * Sets Status of INotificationData.
     */
    @Override
    public void setStatus(INotificationData.Status statusValue) {
        // A null status is allowed by the column.
        this.status = statusValue;
    }

    /**
     * Returns current Sender's SIP URI of INotificationData.
     */
    @Override
    public URI getSenderUri() {
        return senderUri;
    }

    /**
     * Sets Sender's SIP URI of INotificationData.
     */
    @Override
    public void setSenderUri(URI senderUriValue) {
        this.senderUri = senderUriValue;
    }

    /**
     * Returns current INotificationData imdnId.
     */
    @Override
    public String getImdnId() {
        return imdnId;
    }

    /**
     * Sets current INotificationData imdnId.
     */
    @Override
    public void setImdnId(String imdinIdValue) {
        // The value is not checked for null here; the non-null column rejects a missing id only
        // when the row is written.
        this.imdnId = imdinIdValue;
    }

    /**
     * Returns current INotificationData timestamp.
     */
    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets current INotificationData timestamp.
     */
    @Override
    public void setTimestamp(Long timestampValue) {
        // Passing null clears the time, and the nullable column stores that as NULL.
        this.timestamp = timestampValue;
    }
}
