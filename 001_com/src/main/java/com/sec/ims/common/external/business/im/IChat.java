/*
 * Defines the client-side handle for one chat session. Actions such as closing, answering an
 * invitation, changing the subject, sending messages and sending typing, read or displayed
 * notifications return at once and report their outcome later through an INotificationCallback.
 * Data queries for message lists, counts and participants deliver results through an
 * IImDataReceivedCallback, typed by the IImData wrapper they produce. The subject, chat id, State
 * and group flag are read synchronously. Every callback must be non-null, since the declared
 * contract throws NullPointerException otherwise.
 */
package com.sec.ims.common.external.business.im;

import com.sec.ims.common.external.business.common.Identifiable;

/**
 * External business interface. Every chat object represents a separate chat session.
 *
 */
public interface IChat extends IImData, Identifiable {

    /**
     * Chat state:
     * <ul>
     *  <li>ACTIVE - typical state, when chat is being used</li>
     *  <li>INACTIVE - chat is not active</li>
     *  <li>CLOSED_BY_USER - chat has been closed by user</li>
     * </ul>
     */
    public static enum State {
        /**
         * The numeric ids do not follow declaration order: ACTIVE has id 1 but ordinal 0, and
         * INACTIVE has id 0 but ordinal 1. Code that stores or compares states must therefore use
         * getId(), not ordinal().
         */
        ACTIVE(1),
        INACTIVE(0),
        /**
         * CLOSED_BY_USER has id 2 and ordinal 2, so it is the only constant whose ordinal matches
         * its id.
         */
        CLOSED_BY_USER(2);
        
        /**
         * Fixed code set once by the constructor and returned unchanged by getId. Any stored value
         * depends on these three numbers staying the same.
         */
        private final int id;
        
        private State(int stateId) {
            id = stateId;
        }
        
        /**
         * This enum declares no lookup from id back to State, unlike
         * IChatMessage.NotificationStatus. Converting a stored number back has to happen
         * elsewhere.
         */
        public int getId() {
            return id;
        }
    }
    
    /**
     * Close the chat and finish all active communication.
     * 
     * @param callback provide reaction to success/failure of the operation
     * @throws NullPointerException when callback is null
     */
    void close(INotificationCallback callback) throws NullPointerException;

    /**
     * Answer pending request for this group chat.
     * 
     * @param accept pass <code>true</code> if you want to accept this group chat
     * @param callback provide reaction to success/failure of the operation
     * @throws NullPointerException when callback is null
     */
    void answerInvitation(boolean accept, INotificationCallback callback) throws NullPointerException;
    
    
    /**
     * Provide subject for certain chat.
     * 
     * @return chat subject
     */
    String getSubject();
    
    /**
     * Change subject for certain chat, if chat is capable for doing so.
     * 
     * @param subject string that contains new chat subject
     * @param callback provide reaction to success/failure of the operation
     * @throws NullPointerException when callback is null
     */
    void setSubject(String subject, INotificationCallback callback) throws NullPointerException;
    
    /**
     * Get unique identifier for certain chat.
     * Use it to access certain chat data.
     * 
     * @return chat identifier
     */
    String getChatId();
    
    /**
     * Send message to remote participant and return immediately.
     * Messages can be delivered with different content-type.
     * 
     * @param message message content, with requested disposition notification
     * @param callback object, which receive information about success/failure of operation
     * 
     * @throws NullPointerException when callback is null
     */
    void sendMessage(final IOutgoingChatMessage message, final INotificationCallback callback) throws NullPointerException;

    
    /**
     * Allow to send notifications about typing process within chat toward remote participant.
     * 
     * @param message object, which defines if typing was started or stopped,  and timeout during that process
     * @param callback reaction to send data success/failure
     * @throws NullPointerException when parameters are null
     */
    void sendTypingNotification(IOutgoingTypingNotification message, INotificationCallback callback) throws NullPointerException;
    
    /**
     * Set chat message status as having been read.
     * 
     * @param message represents chat message
     * @param callback notify when exception occur
     * @throws NullPointerException when parameters are null
     */
    void setMessageStatusAsRead(IChatMessage message, INotificationCallback callback) throws NullPointerException;
    
    /**
     * Send displayed notification for the message.
     * 
     * @param message represents chat message
     * @param callback notify when exception occur
     * @throws NullPointerException when parameters are null
     */
    void sendDisplayedNotification(IChatMessage message, INotificationCallback callback) throws NullPointerException;
    
    /**
     * Provide state of current chat object.
     * 
     * @return chat state
     */
    State getState();
    
    /**
     * Obtain list of messages within given limits.
     * 
     * @param insertedLowerLimit lower limit of messages that should be in list
     * @param insertedUpperLimit upper limit of messages that should be in list
     * @param callback notify when list is ready or when exception occur
     * @throws NullPointerException when callback is null
     * @throws IllegalArgumentException when <code>inserted(Lower|Upper)Limit</code> are invalid
     */
    void getMessagesList(Long insertedLowerLimit, Long insertedUpperLimit, IImDataReceivedCallback<IImDataList<IChatMessage>> callback) throws NullPointerException, IllegalArgumentException;
    
    /**
     * Return number of unread chat messages.
     * 
     * @param callback notify when count is ready or when exception occur
     * @throws NullPointerException when callback is null
     */
    void getUnreadMessagesCount(IImDataReceivedCallback<IImDataCount> callback) throws NullPointerException;
    
    /**
     * Obtain list of unread messages.
     * 
     * @param insertedLowerLimit lower limit of messages that should be in list
     * @param insertedUpperLimit upper limit of messages that should be in list
     * @param callback notify when list is ready or when exception occur
     * @throws NullPointerException when callback is null
     * @throws IllegalArgumentException when <code>inserted(Lower|Upper)Limit</code> are invalid
     */
    void getUnreadMessagesList(Long insertedLowerLimit, Long insertedUpperLimit, IImDataReceivedCallback<IImDataList<IChatMessage>> callback) throws NullPointerException, IllegalArgumentException;
    
    /**
     * Get total number of messages in current chat.
     * 
     * @param callback notify when count is ready or when exception occur
     * @throws NullPointerException when callback is null
     */
    void getMessagesCount(IImDataReceivedCallback<IImDataCount> callback) throws NullPointerException;
    
    /**
     * Return list of participants currently in chat.
     * 
     * @param callback notify when list is ready or when exception occur
     * @throws NullPointerException when callback is null
     */
    void getParticipantsList(IImDataReceivedCallback<IImDataList<IChatParticipant>> callback) throws NullPointerException;
    
    /**
     * Tells callers whether this session is a group chat, which matters before calling
     * answerInvitation, since that method is documented as answering a pending group chat request.
     */
    boolean isGroupChat();
}
