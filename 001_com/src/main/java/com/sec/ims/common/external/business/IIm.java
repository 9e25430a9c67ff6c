/*
 * Declares the chat store operations a client uses to count, list and delete chats and messages
 * and to start group chats. Every method except getConfigurationSettings returns void and reports
 * through a callback, so results arrive later and cannot be read when the call returns. Counts and
 * lists share IImDataReceivedCallback, typed by the shape of the data. Deleting chosen messages or
 * chats uses its own callback type, while clearing a chat or the whole store uses
 * INotificationCallback. Bad arguments, such as a null callback, an empty list or reversed dates,
 * throw at call time instead of reaching the callback.
 */
package com.sec.ims.common.external.business;

import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IDeleteChatsCallback;
import com.sec.ims.common.external.business.im.IDeleteMessagesCallback;
import com.sec.ims.common.external.business.im.IImConfiguration;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.INotificationCallback;

import java.net.URI;
import java.util.List;
import java.util.Set;

/**
 * getChatsList takes boxed Long dates and needs startDate not above endDate: 1000 to 2000 is
 * accepted, while 2000 to 1000 throws IllegalArgumentException. deleteMessages and deleteChats
 * refuse empty lists, so a caller with nothing selected must skip the call rather than pass an
 * empty list. createChat lists its exceptions in its signature, but addParticipantsOrCreateChat
 * lists none, so this interface does not fix how it handles bad input.
 */
public interface IIm {

    /**
     * Gets application configuration settings.
     *
     * @return the application configuration settings
     */
    public IImConfiguration getConfigurationSettings();

    /**
     * Gets number of existing chats.
     *
     * @param unseenMessages
     *            flag defines if only chats with unseen messages should be taken into account
     * @param callback
     *            method which will be called on operation completion
     * @throws NullPointerException
     *             if "callback" is null
     */
    public void getChatsCount(boolean unseenMessages, IImDataReceivedCallback<IImData.IImDataCount> callback) throws NullPointerException;

    /**
     * Gets number of unread messages.
     *
     * @param callback
     *            method which will be called on operation completion
     * @throws NullPointerException
     *             if "callback" is null
     */
    public void getUnreadMessagesCount(IImDataReceivedCallback<IImData.IImDataCount> callback) throws NullPointerException;

    /**
     * Gets list of chats, matching input criteria. Result is delivered to provided callback with list as an input parameter. If empty list is returned,
     * this means that there is no chats matching input criteria.
     *
     * @param isOneToOneChatOnly
     *            if true, only one to one chats to be count (one to many otherwise)
     * @param startDate
     *            timestamp of start point of 'from' period
     * @param endDate
     *            timestamp of end point of 'to' period
     * @param callback
     *            method which will be called on operation completion
     * @throws NullPointerException
     *             if "callback" is null
     * @throws IllegalArgumentException
     *             if "startDate" is greater than "endDate"
     */
    public void getChatsList(boolean isOneToOneChatOnly, Long startDate, Long endDate, IImDataReceivedCallback<IImData.IImDataList<IChat>> callback)
            throws NullPointerException, IllegalArgumentException;

    /**
     * Deletes all messages from the provided chat.
     *
     * @param chat
     *            the chat to delete messages for
     * @param callback
     *            the callback that will be called after the operation completes.
     * @throws NullPointerException
     *             if "callback" is null
     */
    public void deleteAllMessages(IChat chat, INotificationCallback callback) throws NullPointerException;

    /**
     * Deletes all chats registered in the system.
     *
     * @param callback
     *            the callback that will be called after the operation completes.
     * @throws NullPointerException
     *             if "callback" is null
     */
    public void deleteAllChats(INotificationCallback callback) throws NullPointerException;

    /**
     * Deletes messages from the system.
     *
     * @param messages
     *            list of messages to delete
     * @param callback
     *            the callback that will be called after the operation completes.
     * @throws NullPointerException
     *             if "messages" or "callback" is null
     * @throws IllegalArgumentException
     *             if input message list is empty.
     */
    public void deleteMessages(List<IChatMessage> messages, IDeleteMessagesCallback callback) throws NullPointerException, IllegalArgumentException;

    /**
     * Deletes chats from the system.
     *
     * @param chats
     *            list of chats to delete
     * @param callback
     *            the callback that will be called after the operation completes.
     * @throws NullPointerException
     *             if "chats" or "callback" is null
     * @throws IllegalArgumentException
     *             if input chats list is empty.
     */
    public void deleteChats(List<IChat> chats, IDeleteChatsCallback callback) throws NullPointerException, IllegalArgumentException;

    /**
     * Creates new group message session with defined parameters regardless of application configuration.
     *
     * @param participants
     *            the list of the chat participants
     * @param subject
     *            optional subject for the chat room
     * @param chatCreatingCallback
     *            the chat creating callback
     * @throws NullPointerException
     *             if input "participants" or "chatCreatingCallback" is null
     * @throws IllegalArgumentException
     *             if participants set is empty
     */
    public void createChat(Set<URI> participants, String subject, IChatCreatingCallback chatCreatingCallback) throws NullPointerException,
            IllegalArgumentException;

    /**
     * Adds participants to existing one-to-one-implicit message session, or creates new group message session with defined parameters
     * regardless of the application configuration.
     *
     * @param existingChat
     *            the existing chat
     * @param contactsToAdd
     *            the list of the new chat participants
     * @param callback
     *            the callback
     */
    public void addParticipantsOrCreateChat(IChat existingChat, Set<URI> contactsToAdd, IChatCreatingCallback callback);
}
