/*
 * Chat holds a chat's identity and a few properties, and acts as a front for chat operations.
 * Almost every operation checks its arguments and then hands the work to the injected
 * IChatHandler, passing this chat so the handler knows which chat is meant. Results and failures
 * come back only through the callbacks the caller supplies. The subject is the only value that
 * changes, and only after the handler reports a successful subject change.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;

/**
 * The class represents a chat.
 */
public class Chat implements IChat {
    private final Long mId;
    private final String mChatId;
    private final IChatHandler mHandler;
    /**
     * This is the only mutable field, and it changes only in the success path of setSubject. The
     * constructor does not check it, so it may start as null.
     */
    private String mSubject;
    private final boolean mIsGroupChat;
    /**
     * Set once at construction and never updated by this class, so getState always returns the
     * value first given, which may be null.
     */
    private final IChat.State mState;

    @Inject
    public Chat(IChatHandler handler, Long id, String chatId,
                boolean isGroupChat, String subject, IChat.State chatState) throws NullPointerException {
        // Only the id, the chat id and the handler are required, and each failure throws a
        // NullPointerException naming the field; the subject, group flag and state are stored
        // without checks.
        this.mId = checkNotNull(id, "mId can't be null");
        this.mChatId = checkNotNull(chatId, "mChatId can't be null");
        this.mHandler = checkNotNull(handler, "mHandler can't be null");
        this.mSubject = subject;
        this.mIsGroupChat = isGroupChat;
        this.mState = chatState;
    }

    /**
     * Method returns whether chat is a group chat.
     *
     * @return Flag set to true is chat is group chat
     */
    @Override
    public boolean isGroupChat() {
        return mIsGroupChat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close(INotificationCallback callback) {
        // The callback is not checked here, unlike in sendMessage, so whether a null callback is
        // accepted depends on the handler.
        mHandler.close(this, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void answerInvitation(boolean accept, INotificationCallback callback) {
        mHandler.answerInvitation(this, accept, callback);
    }

    @Override
    public void sendMessage(IOutgoingChatMessage message, INotificationCallback callback)
            throws NullPointerException {
        // Both checks run before delegating, so a null argument throws and the handler is never
        // called.
        checkNotNull(message, "Passed reference to IOutgoingChatMessage is null.");
        checkNotNull(callback, "Passed reference to INotificationCallback is null.");

        mHandler.sendMessage(this, message, callback);
    }

    @Override
    public void sendTypingNotification(IOutgoingTypingNotification notification,
                                       INotificationCallback callback) throws NullPointerException {
        checkNotNull(notification, "Passed reference to TypingNotification is null.");
        // Only the notification is checked; a null callback is passed through to the handler.
        mHandler.sendTypingNotification(this, notification, callback);
    }

    @Override
    public void setMessageStatusAsRead(IChatMessage msg, INotificationCallback callback)
            throws NullPointerException {
        checkNotNull(msg, "Passed reference to IChatMessage is null.");
        checkNotNull(callback, "Passed reference to INotificationCallback is null.");

        // Unlike the other operations, this passes only the message and not this chat, so the
        // handler must identify the chat from the message itself.
        mHandler.setMessageStatusAsRead(msg, callback);
    }

    @Override
    public void sendDisplayedNotification(IChatMessage message, INotificationCallback callback)
            throws NullPointerException {
        checkNotNull(message, "Passed reference to IChatMessage is null.");

        // Only the message is checked; the callback may be null when it reaches the handler.
        mHandler.sendDisplayedNotification(this, message, callback);
    }

    @Override
    public void getMessagesCount(IImDataReceivedCallback<IImData.IImDataCount> callback)
            throws NullPointerException {
        checkNotNull(callback, "Passed reference to IImDataReceivedCallback<IImDataCount> is null.");

        mHandler.getMessagesCount(this, callback);
    }

    @Override
    public void getParticipantsList(IImDataReceivedCallback<IImData.IImDataList<IChatParticipant>> callback)
            throws NullPointerException {
        checkNotNull(callback, "Passed reference to IImDataReceivedCallback<IChatParticipant> is null.");


        mHandler.getParticipantsList(this, callback);
    }

    @Override
    public String getChatId() {
        return mChatId;
    }

    @Override
    public void getMessagesList(Long begin, Long end, IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(callback, "Passed reference to IImDataReceivedCallback<IChatMessage> is null.");
        // A null begin skips the check and is passed on as null, while a non-null begin must be
        // zero or more: 0 passes and -1 throws IllegalArgumentException. The end value is never
        // checked, not even against begin.
        if (begin != null) {
            checkArgument(begin >= 0, "Invalid index value");
        }
        mHandler.getMessagesList(this, begin, end, callback);
    }

    @Override
    public void getUnreadMessagesList(Long begin, Long end,
                                      IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(callback, "Passed reference to IImDataReceivedCallback<IChatMessage> is null.");
        // Same index rule as getMessagesList: a null begin passes unchecked, and a negative begin
        // throws before the handler is called.
        if (begin != null) {
            checkArgument(begin >= 0, "Invalid index value");
        }

        mHandler.getUnreadMessagesList(this, begin, end, callback);
    }

    @Override
    public void getUnreadMessagesCount(IImDataReceivedCallback<IImData.IImDataCount> callback) throws NullPointerException {
        checkNotNull(callback, "callback is null");
        mHandler.getUnreadMessagesCount(this, callback);
    }

    @Override
    public void setSubject(final String subject, final INotificationCallback callback) throws NullPointerException {
        // The caller's callback is wrapped so that the local subject changes only when the handler
        // reports success; on error, mSubject keeps its old value. The subject itself is not
        // null-checked, and a null callback is allowed because both branches guard it.
        mHandler.setSubject(this, subject, new INotificationCallback() {

            @Override
            public void onSuccess() {
                // Assigned before the caller is notified, so getSubject already returns the new
                // subject inside the caller's onSuccess.
                mSubject = subject;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(IImError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    @Override
    public Long getId() {
        return mId;
    }

    @Override
    public IChat.State getState() {
        return mState;
    }
}
