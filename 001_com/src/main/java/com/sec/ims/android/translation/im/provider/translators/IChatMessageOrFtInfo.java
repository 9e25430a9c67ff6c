/*
 * Merges chat messages and file transfers behind one abstract type so both can be listed as rows
 * of a single table. The base class defines every column accessor. Fields that only one kind has
 * default to null; MessageOrFtInfoWrapper passes these on and ImDataTranslator reports them as
 * null columns. ChatMessage and FtInfo each wrap one non-null source object, override only the
 * fields it has, and turn enum-like values into their numeric ids as longs.
 */
package com.sec.ims.android.translation.im.provider.translators;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.common.IChatRelated;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.im.IChatMessage;

import java.net.URI;

/**
 * Intermediate interface to unify filetransfer and message.
 *
 */
abstract public class IChatMessageOrFtInfo implements IChatRelated {

    /**
     * Returns 0 for a message and 1 for a file transfer, giving a numeric column that tells the
     * two kinds apart.
     */
    public abstract Long isFileTransfer();

    public abstract Long getId();

    public abstract String getChatId();

    public abstract Long getDirection();

    public abstract String getRemoteUri();

    /**
     * Defaults to null; only ChatMessage supplies a value.
     */
    public Long getNotificationDispositionMask() {
        return null;
    }

    public Long getNotificationStatus() {
        return null;
    }

    /**
     * Abstract because both kinds must supply it; FtInfo uses its creation time.
     */
    public abstract Long getInsertedTimestamp();

    public Long getSentTimestamp() {
        return null;
    }

    public Long getDeliveredTimestamp() {
        return null;
    }

    public Long getDisplayedTimestamp() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getContentType() {
        return null;
    }

    public Long getStatus() {
        return null;
    }

    public Long getType() {
        return null;
    }

    /**
     * File-specific accessors return null unless FtInfo overrides them.
     */
    public String getFilePath() {
        return null;
    }

    public Long getFileSize() {
        return null;
    }

    public Long getState() {
        return null;
    }

    public Long getReason() {
        return null;
    }

    public Long getPercentage() {
        return null;
    }

    /**
     * Adapter over an IChatMessage. File path, size, state, reason and percentage keep their null
     * defaults.
     */
    public static class ChatMessage extends IChatMessageOrFtInfo {

        IChatMessage mChatMessage;

        public ChatMessage(IChatMessage chatMessage) {
            // Rejects a null message at construction so the accessors below can use it without
            // checks.
            mChatMessage = Preconditions.checkNotNull(chatMessage, "chatMessage is null");
        }

        @Override
        public Long isFileTransfer() {
            return 0L;
        }

        @Override
        public Long getId() {
            return mChatMessage.getId();
        }

        @Override
        public Long getDirection() {
            return (long) mChatMessage.getDirection().getId();
        }

        @Override
        public String getChatId() {
            return mChatMessage.getChatId();
        }

        @Override
        public String getRemoteUri() {
            URI remoteUri = mChatMessage.getRemoteUri();
            // A missing remote URI becomes null instead of failing on toString.
            return (remoteUri == null) ? null : remoteUri.toString();
        }

        @Override
        public String getBody() {
            return mChatMessage.getBody();
        }

        @Override
        public Long getNotificationDispositionMask() {
            // Disposition mask, notification status, status, type and direction are each reduced
            // to the numeric id of their value.
            return (long) mChatMessage.getNotificationDispositionMask().getId();
        }

        @Override
        public Long getNotificationStatus() {
            return (long) mChatMessage.getNotificationStatus().getId();
        }

        @Override
        public Long getInsertedTimestamp() {
            return mChatMessage.getInsertedTimestamp();
        }

        @Override
        public Long getSentTimestamp() {
            return mChatMessage.getSentTimestamp();
        }

        @Override
        public Long getDeliveredTimestamp() {
            return mChatMessage.getDeliveredTimestamp();
        }

        @Override
        public Long getDisplayedTimestamp() {
            return mChatMessage.getDisplayedTimestamp();
        }

        @Override
        public String getContentType() {
            return mChatMessage.getContentType();
        }

        @Override
        public Long getStatus() {
            return (long) mChatMessage.getStatus().getId();
        }

        @Override
        public Long getType() {
            return (long) mChatMessage.getType().getId();
        }

    }

    /**
     * Adapter over an IFtInfo. Message-only fields such as body, content type and the sent,
     * delivered and displayed timestamps stay null.
     */
    public static class FtInfo extends IChatMessageOrFtInfo {

        IFtInfo mFtInfo;

        public FtInfo(IFtInfo data) {
            // Rejects a null transfer up front, as ChatMessage does.
            mFtInfo = Preconditions.checkNotNull(data, "ftInfo is null");
        }

        @Override
        public Long isFileTransfer() {
            return 1L;
        }

        @Override
        public Long getId() {
            return mFtInfo.getId();
        }

        @Override
        public String getChatId() {
            return mFtInfo.getChatId();
        }

        @Override
        public Long getDirection() {
            return (long) mFtInfo.getDirection().getId();
        }

        @Override
        public String getRemoteUri() {
            URI contactUri = mFtInfo.getContactUri();
            // A missing contact URI yields null.
            return contactUri == null ? null : contactUri.toString();
        }

        @Override
        public Long getInsertedTimestamp() {
            // The transfer's creation time fills the inserted-timestamp column.
            return mFtInfo.getCreationTime();
        }

        @Override
        public String getFilePath() {
            return mFtInfo.getFilePath();
        }

        @Override
        public Long getFileSize() {
            return (long) mFtInfo.getFileSize();
        }

        @Override
        public Long getState() {
            return (long) mFtInfo.getState().getId();
        }

        @Override
        public Long getReason() {
            return (long) mFtInfo.getReason().getId();
        }

        @Override
        public Long getType() {
            // The type is a plain number widened to long, unlike ChatMessage, which uses the id of
            // a type value.
            return (long) mFtInfo.getType();
        }

        @Override
        public Long getPercentage() {
            return (long) mFtInfo.getPercentage();
        }

    }

}
