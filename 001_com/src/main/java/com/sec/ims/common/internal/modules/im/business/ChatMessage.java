/*
 * ChatMessage is an immutable snapshot of one stored chat message, built in one step from values
 * that have already been read. The constructor requires every field except the remote URI and the
 * sent, delivered and displayed timestamps, so those four are the only getters that can return
 * null. Every getter returns the stored reference unchanged.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.common.IChatItemCommon;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.internal.modules.common.IChatItem;

import java.net.URI;

/**
 * The class represents chat message data that can be presented to the user.
 */
public class ChatMessage implements IChatMessage, IChatItemCommon {
    private final Long mId;
    private final String mChatId;
    private final String mBody;
    private final String mContentType;
    /**
     * May be null, because the constructor stores it without a check.
     */
    private final URI mRemoteUri;
    private final IChatItem.Direction mDirection;
    private final IMessageData.Status mStatus;
    private final IMessageData.Type mType;
    private final IChatMessage.NotificationStatus mNotifStatus;
    private final IMessageData.DispositionNotification mDispNotif;
    /**
     * Always non-null, unlike the other three timestamps that follow.
     */
    private final Long mInsertedTimestamp;
    private final Long mSentTimestamp;
    private final Long mDeliveredTimestamp;
    private final Long mDisplayedTimestamp;

    /**
     * The type parameter is the content type string, while imType is the message type enum; both
     * are needed and they are easy to swap. The value passed as notificationMask is what
     * getNotificationDispositionMask returns.
     */
    @Inject
    public ChatMessage(Long id, String chatId, String body, String type, URI remoteUri,
            IChatItem.Direction direction, IMessageData.Status status, IMessageData.Type imType,
            IChatMessage.NotificationStatus notificationStatus,
            IMessageData.DispositionNotification notificationMask, Long insertedTimestamp, Long sentTimestamp,
            Long deliveredTimestamp, Long displayedTimestamp) {
        // These two checks give no message, so a null id or chat id throws a NullPointerException
        // with no detail text.
        this.mId = checkNotNull(id);
        this.mChatId = checkNotNull(chatId);
        this.mBody = checkNotNull(body, "mBody can't be null.");
        this.mContentType = checkNotNull(type, "mContentType can't be null.");
        this.mDirection = checkNotNull(direction, "mDirection can't be null");
        this.mStatus = checkNotNull(status, "mStatus can't be null");
        this.mType = checkNotNull(imType, "mType can't be null");
        this.mNotifStatus = checkNotNull(notificationStatus, "mNotifStatus can't be null");
        this.mDispNotif = checkNotNull(notificationMask, "mDispNotif can't be null.");
        this.mInsertedTimestamp = checkNotNull(insertedTimestamp, "mInsertedTimestamp can't be null");
        // These four values are stored unchecked, so callers must expect null from the matching
        // getters.
        this.mSentTimestamp = sentTimestamp;
        this.mDeliveredTimestamp = deliveredTimestamp;
        this.mDisplayedTimestamp = displayedTimestamp;
        this.mRemoteUri = remoteUri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMessageData.DispositionNotification getNotificationDispositionMask() {
        return mDispNotif;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBody() {
        return mBody;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContentType() {
        return mContentType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IChatMessage.NotificationStatus getNotificationStatus() {
        return mNotifStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getInsertedTimestamp() {
        return mInsertedTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getSentTimestamp() {
        return mSentTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getDisplayedTimestamp() {
        return mDisplayedTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Long getDeliveredTimestamp() {
        return mDeliveredTimestamp;
    }

    /**
     * Getter for id
     */
    @Override
    public Long getId() {
        return mId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URI getRemoteUri() {
        return mRemoteUri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getChatId() {
        return mChatId;
    }

    @Override
    public IMessageData.Status getStatus() {
        return mStatus;
    }

    @Override
    public IChatItem.Direction getDirection() {
        return mDirection;
    }

    @Override
    public IMessageData.Type getType() {
        return mType;
    }
}
