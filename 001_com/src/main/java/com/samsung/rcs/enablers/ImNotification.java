/*
 * Extends the file-transfer callbacks with chat callbacks, so one implementation receives both
 * kinds of event. The methods fall into three groups: IMDN delivery notifications, responses to
 * requests the app made (start or stop session, send message, add or remove user, add
 * participants), and indications from the network (incoming invites, received messages, composing
 * status, conference updates, remote close, ringing, deregistration). Every method takes the app
 * id first, so a shared implementation can tell registered applications apart, and most also carry
 * a session id.
 */
package com.samsung.rcs.enablers;

/**
 * Defines interface for call back methods for IM message sending, receiving,
 * and other related callbacks.
 */
public interface ImNotification extends  ImFTNotification {
    /**
     * Notification callback for IMDN
     *
     * @param appId
     * @param sessionId
     */
    public void imImdnRcvd(int appId, int sessionId, int messageId, String isToSend,
            RcsIM.SentType sentType);

    /**
     * Overload that also carries the id of the message the notification refers to; an implementer
     * has to handle both this and the overload without a message id, since neither has a default
     * body.
     */
    public void imImdnNotificiation(int appId, String receivedUri, RcsIM.im_date_time dtime,
            RcsIM.NotificationType type, String messageId);

    /**
     * Reports the outcome of a notification request: bSuccess tells whether it went through,
     * errorCode gives the reason, and requestType names which kind of notification the result
     * belongs to.
     */
    public void imImdnNotificationStatus(int appId, String receivedUri,
            RcsIM.NotificationType requestType, boolean bSuccess, RcsIM.IMErrorCodes errorCode);

    /**
     * Same callback without a message id, so only the sender URI, time and type are available to
     * match the notification to a sent message.
     */
    public void imImdnNotificiation(int appId, String receivedUri, RcsIM.im_date_time dtime,
            RcsIM.NotificationType type);

    /**
     * Notification callback for Is Composing
     *
     * @param appId
     * @param sessionId
     * @param isComposingData
     */
    public void imIsComposingStatus(int appId, int sessionId,
            RcsIM.IMIsCompNotifyData isComposingData);

    /**
     * Notification callback received when remote party closes chat
     *
     * @param appId
     * @param sessionId
     * @param appSpCause
     * @param sessionType
     */
    public void imRemotePartyClosedChat(int appId, int sessionId, RcsIM.IMErrorCodes appSpCause,
            RcsIM.IMSessionType sessionType);

    /**
     * Notification callback received on Conference Info Update
     *
     * @param appId
     * @param sessionId
     * @param confInfo
     */
    public void imConferenceInfoUpdate(int appId, int sessionId, RcsIM.IMConferenceInfo confInfo);

    /**
     * Notification callback received on IMS De-Initialization
     *
     * @param appId
     */
    public void imIMSDeIntialized(int appId);

    /**
     * Notification callback received on IMS Net Deregistered
     *
     * @param appId
     */
    public void imIMSNetDeregistered(int appId);

    /*
     * Response Callbacks
     */

    /**
     * Indicates Response for add User
     */
    public void imAddUserResponse(int appId, int sessionId, boolean bSuccess,
            RcsIM.IMErrorCodes errorCode);

    /**
     * Indicates Response for remove User
     */
    public void imRemoveUserResponse(int appId, int sessionId, boolean bSuccess,
            RcsIM.IMErrorCodes errorCode);

    /**
     * Indicates success or failure on start Session
     */
    public void imStartSessionStatus(int appId, int sessionId, boolean bSuccess,
            String iMsDeRegReason, String iMsRegRetryAllowed, RcsIM.IMErrorCodes errorStatus);

    /**
     * Indicates success or failure on Sent message
     */
    public void imSentMessageStatus(int appId, int sessionId, int messageId, boolean bSetSucess,
            RcsIM.IMErrorCodes errorStatus);

    /**
     * Indicates success or failure on stop session
     */
    public void imStopSessionStatus(int appId, int sessionId, boolean bSuccess,
            RcsIM.IMErrorCodes errorStatus);

    /**
     * Indicates success or failure on Add Participants
     *
     * @param confInfo
     */
    public void imAddParticipantsStatus(int appId, int sessionId, RcsIM.UserAddRemoveStatus confInfo);

    /*
     * Call Back Interface for Indications
     */
    /**
     * Indication call back for incoming chat session invite
     */
    public void imChatSessionInvite(int appId, int sessionId, RcsIM.IMAppIncomingSessParams sessParams);

    /**
     * Call back for message received
     */
    public void imMessageReceived(int appId, int sessionId, RcsIM.IMMessageInfo messageInfo,
            RcsIM.IMSessionType conversationType);

    /**
     * Indication call back for session established
     */
    public void imSessionEstablished(int appId, int sessionId, String relatedFileTransferXml,
            String result);

    /**
     * Call back for session Established Status
     */
    public void imStartSessionEstablishedStatus(int appId, int sessionId, boolean bSuccess,
            RcsIM.IMErrorCodes errorStatus);

    /**
     * P2P To Conference Conversion
     */
    public void imP2PtoConferenceConversion(int appId, int sessionId, RcsIM.IMAppIncomingSessParams params);

    /**
     * Indication call back for remote ringing status
     */
    public void imRingingStatusReceived(int appId, int sessionId);

}
