/*
 * Exposes a stored chat message as read-only data: body, content type, direction, type, status,
 * the disposition mask that was requested and the notification status seen from the remote side,
 * plus timestamps for insertion, sending, delivery and display. Extending IImData lets messages
 * travel inside IImDataList results, and extending IChatRelated ties each message to its chat
 * through getChatId.
 */
package com.sec.ims.common.external.business.im;

import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.common.IChatRelated;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

import java.net.URI;

/**
 * Represents a single chat message sent from user to user.
 * Provides following information:
 * <ul>
 * <li>body</li>
 * <li>contentType (MIME type)</li>
 * <li>notifications from remote</li>
 * <li>sent timestamp</li>
 * <li>delivered timestamp</li>
 * <li>displayed timestamp</li>
 * </ul>
 * 
 */
public interface IChatMessage extends IImData, IChatRelated {
    
    /**
     * Status of notifications received from remote.
     */
    public static enum NotificationStatus implements IEnumerationWithId<NotificationStatus> {
        /**
         * The ids are written in hex, but 0, 1 and 2 are each looked up as one exact code through
         * map rather than tested as bits.
         */
        NONE(0x0),
        DELIVERED(0x1),
        DISPLAYED(0x2);
        
        private final int id;

        /**
         * Holds the id of NONE, 0, in string form.
         */
        public static final String defaultValue = "0";
        /**
         * Built once when the enum class is initialised; getFromId reads it to turn an id back
         * into its constant.
         */
        private final static ReverseEnumMap<NotificationStatus> map = new ReverseEnumMap<NotificationStatus>(NotificationStatus.class);
        
        private NotificationStatus(int value) {
            id = value;
        }
        
        @Override
        public int getId() {
            return id;
        }

        /**
         * This is an instance method from IEnumerationWithId, so any constant can perform the
         * lookup. For example, NONE.getFromId(2) returns DISPLAYED.
         */
        @Override
        public NotificationStatus getFromId(int id) {
            return map.get(id);
        }
    }
    
    /**
     * Unique message identifier
     * 
     * @return id
     */
    @Override
    Long getId();
    
    /**
     * Content of this message.
     * 
     * @return body
     */
    String getBody();
    
    /**
     * Status of this message.
     * 
     * @return status
     */
    IMessageData.Status getStatus();
    
    
    Long getDisplayedTimestamp();
    
    
    Long getDeliveredTimestamp();
    
    Long getInsertedTimestamp();

    Long getSentTimestamp();
    
    URI getRemoteUri();
    
    
    String getContentType();
    
    IMessageData.DispositionNotification getNotificationDispositionMask();
    
    IMessageData.Type getType();
    
    NotificationStatus getNotificationStatus();
    
    @Override
    String getChatId();
    
    IChatItem.Direction getDirection();
}
