/*
 * Declares the callbacks an instant-messaging stack uses to report chat sessions and messages to a
 * listener, plus one query back to it. Session start, stop and establishment, invitations,
 * received and sent messages and IMDN receipts are all keyed by an application handle and a
 * service handle. Per-message results add a message handle. IMDN delivery notifications are keyed
 * only by the application handle and the IMDN message id. getImFtAppId runs the other way: the
 * stack asks the implementer for its application id.
 */
package com.samsung.rcs.enablers;

/**
 * The interface provides no default methods, so every implementer must write each callback, even
 * as an empty body.
 */
public interface FtHttpNotification {
    /**
     * Establishes chat session in given params of local and remote URI.
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param pLocalURI
     *            local URI
     * @param pRemoteURI
     *            remote URI
     * @see RcsIM
     */
    public void imSessionEstablished(int appHandleReq, int svcHandleReq, String pLocalURI, String pRemoteURI);

    /**
     * Start chat session status
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param bSuccess
     *            success status
     * @param pLocalURI
     *            local URI
     * @param pRemoteURI
     *            remote URI
     * @param errorCode
     *            error code
     * @see RcsIM
     */
    public void imStartSessionStatus(int appHandleReq, int svcHandleReq, boolean bSuccess, String pLocalURI, String pRemoteURI,
            RcsIM.IMErrorCodes errorCode);

    /**
     * Session status
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param bSuccess
     *            success status
     * @param errorCode
     *            error code
     * @see RcsIM
     */
    public void imStopSessionStatus(int appHandleReq, int svcHandleReq, boolean bSuccess, RcsIM.IMErrorCodes errorCode);

    /**
     * Incoming message status
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param imMsgInfo
     *            information of message
     * @param sessionType
     *            session type
     * @see RcsIM
     */
    public void imMessageReceived(int appHandleReq, int svcHandleReq, RcsIM.IMMessageInfo imMsgInfo, RcsIM.IMSessionType sessionType);

    /**
     * Sent message status
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param msgHandleReq
     *            message handle identifier
     * @param bSuccess
     *            success status
     * @param errorCode
     *            error code
     * @see RcsIM
     */
    public void imSentMessageStatus(int appHandleReq, int svcHandleReq, int msgHandleReq, boolean bSuccess,
            RcsIM.IMErrorCodes errorCode);

    /**
     * Message's imnd received
     *
     * @param appHandleReq
     *            application handle identifier
     * @param svcHandleReq
     *            service handle identifier
     * @param msgHandleReq
     *            message handle identifier
     * @param imdnMessageId
     *            imnd unique id
     * @param sentFlag
     *            send type, defined by {@link RcsIM.SentType}
     * @see RcsIM
     */
    public void imImdnRcvd(int appHandleReq, int svcHandleReq, int msgHandleReq, String imdnMessageId, RcsIM.SentType sentFlag);

    /**
     * Invitation parameters arrive bundled in one RcsIM.IMAppIncomingSessParams object rather than
     * as separate URIs like the session callbacks above.
     */
    public void imChatSessionInvite(int appHandleReq, int svcHandleReq, RcsIM.IMAppIncomingSessParams incMsgParams);

    /**
     * Carries the reason as an IMErrorCodes value together with the session type, so one callback
     * serves every session type.
     */
    public void imRemotePartyClosedChat(int appHandleReq, int svcHandleReq, RcsIM.IMErrorCodes errorCode, RcsIM.IMSessionType sessionType);

    /**
     * Message's imnd received State. Message Disposition Notification
     * indications of sent message. Message can be delivered successfully or
     * failed. Accordingly message imdn notifications are raised as
     * delivered/failed.
     *
     * @param appHandleReq
     *            application handle identifier
     * @param imdnMessageId
     *            imnd unique id
     * @param imdnTimeStamp
     *            imnd timestamp
     * @param imdnDeliveryStatus
     *            imdn delivery status
     *
     */
    public void imImdnNotificiation(int appHandleReq, String imdnMessageId, long imdnTimeStamp,
            RcsIM.NotificationType imdnDeliveryStatus);

    /**
     * Gets application file share application id.
     *
     * @return application id
     */
    public int getImFtAppId();
}
