/*
 * Defines the chat-level operations offered to callers: answering and closing chats, sending
 * messages and typing or displayed notifications, changing the subject, marking messages read, and
 * querying messages, counts and participants. Every method returns void. Outcomes come back
 * through an INotificationCallback, and query data through an IImDataReceivedCallback typed with
 * the expected result. Every method declares NullPointerException for missing arguments.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;

public interface IChatHandler {
    /**
     * The single boolean carries both answers, so accept and reject share one path and one
     * notificationCallback.
     */
    void answerInvitation(IChat session, boolean hasAccepted, INotificationCallback notificationCallback)
            throws NullPointerException;

    void close(IChat sessionToDelete, INotificationCallback notificationCallback) throws NullPointerException;

    /**
     * Declares IllegalArgumentException as well as NullPointerException, so a rejected id can
     * surface synchronously and not only through the callback.
     */
    void getMessageById(Long messageId, IImDataReceivedCallback<IChatMessage> callback)
            throws NullPointerException, IllegalArgumentException;

    void getMessagesCount(IChat session, IImDataReceivedCallback<com.sec.ims.common.external.business.im.IImData.IImDataCount> callback)
            throws NullPointerException;

    /**
     * The offset and limit arguments are boxed Long values that page through the chat's messages.
     * Each page arrives wrapped in an IImDataList through the callback.
     */
    void getMessagesList(IChat session, Long offset, Long limit,
                                  IImDataReceivedCallback<com.sec.ims.common.external.business.im.IImData.IImDataList<IChatMessage>> callback)
            throws NullPointerException, IllegalArgumentException;

    void getParticipantsList(IChat session, IImDataReceivedCallback<com.sec.ims.common.external.business.im.IImData.IImDataList<IChatParticipant>> callback)
            throws NullPointerException;

    void getUnreadMessagesCount(IChat session, IImDataReceivedCallback<IImData.IImDataCount> callback)
            throws NullPointerException, IllegalArgumentException;

    /**
     * Has the same paging shape and exceptions as getMessagesList, but covers unread messages
     * only.
     */
    void getUnreadMessagesList(
            IChat session, Long offset, Long limit, IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback)
            throws NullPointerException, IllegalArgumentException;

    void sendDisplayedNotification(IChat session, IChatMessage message, INotificationCallback callback)
            throws NullPointerException;

    void sendMessage(IChat session, IOutgoingChatMessage message, INotificationCallback callback)
            throws NullPointerException;

    void sendTypingNotification(IChat session, IOutgoingTypingNotification typingNotification,
                                      INotificationCallback callback) throws NullPointerException;

    void setMessageStatusAsRead(IChatMessage chatMessage, INotificationCallback callback) throws NullPointerException;

    void setSubject(IChat session, String subject, INotificationCallback callback) throws NullPointerException;
}
