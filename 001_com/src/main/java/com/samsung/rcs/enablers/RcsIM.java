/*
 * Declares the Java face of a native instant-messaging and file-transfer layer: every operation is
 * a static native method, and the nested classes and enums are the plain data holders and codes
 * those methods take and return. Nearly every call takes an int application handle and an int
 * session handle as its first two arguments. Session and message calls report through boolean or
 * int results, while the IMFT calls declare RcsException instead. The only state kept in Java is
 * the pair of static notifier references, which are shared by everything in the class loader and
 * are replaced by their setters.
 */
package com.samsung.rcs.enablers;

/**
 * All members are static, so the class is never instantiated to be used; its methods have no Java
 * body and run in native code bound through JNI.
 */
public class RcsIM {
  /**
   * The value -1 is named as the invalid app handle; it lies outside the non-negative range, so it
   * cannot collide with a zero-based index.
   */
  public static final int INVALID_APP_HANDLE = -1;

  public static final int INVALID_SESSION_HANDLE = -1;

  /**
   * As a date pattern, 'T' is quoted literal text and -00:00 is copied verbatim, so output always
   * ends in that fixed offset whatever time zone the formatter holds; HH gives 24-hour values 00
   * to 23.
   */
  public final static String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss-00:00";

  /**
   * The int result comes from native code; nothing in Java checks it against INVALID_APP_HANDLE,
   * so callers must do that themselves.
   */
  public native static int IMRegisterApp(IMRegAppData regAppData_In_pStNsLong_ref);

  /**
   * The IMIMDNInfo argument is passed by reference, so native code may write its fields and the
   * caller sees those changes after the call returns.
   */
  public native static boolean IMSendIMDNDisplayStatus(int hApp_In,
          int hSession_In, String imdnId_In_pSt, NotificationType notype_In,
          IMIMDNInfo imdninf_InOut_specpSt_ref, long timeStamp_In);

  public native static boolean IMSessionAccept(int hApp_In, int hSession_In);

  public native static boolean IMSessionReject(int hApp_In, int hSession_In);

  /**
   * The reason is one of only two values, NONE or USER_CLOSED, defined in IMSessionStopReason
   * below.
   */
  public native static boolean IMSessionStop(int hApp_In,
          int hSession_In, IMSessionStopReason reason);

  /**
   * The start parameters arrive with their nested user, session and message objects already
   * created by IMAppStartSessionParams, so the caller fills in fields rather than allocating them.
   */
  public native static boolean IMSessionStart(int hApp_In,
          int hSession_In, IMAppStartSessionParams appStrtSessParams_In_pStNsLong_ref);

  /**
   * The message params are passed by reference, and their eagerly created sImdnInfo lets native
   * code write delivery data without a null check.
   */
  public native static int IMSessionSendMsg(int hApp_In,
                                            int hSession_In, IMMsgParams
                                            imMsgParams_InOut_pSt);

  /**
   * Participants come as a list, while the contribution ids and welcome note come separately in
   * IMAddParticipantsParams.
   */
  public native static boolean IMSessionAddParticipants(int hApp_In,
          int hSession_In, XanImsUriList partUri_In_pSt,
          IMAddParticipantsParams addParticipants_In_pStNsLong_ref);

  /**
   * Unlike add, which returns boolean, remove returns an int whose meaning is set by the native
   * side.
   */
  public native static int IMSessionRemoveParticipant(int hApp_In,
          int hSession_In, XanImsUriList partUri_In_pSt);

  public native static XanImsUri
   IMSessionGetSessionSender(int hApp_In, int hSession_In);

  /**
   * No handle is needed here, so this is the one session-related call that can be made before any
   * session exists.
   */
  public native static int IMGetFreeSessionIndex();

  public native static int IMDeRegisterApp(int hApp_In);

  /**
   * The composing data carries a refresh interval in which 0 means the status is sent only once,
   * per the field comment in IMIsComposingData.
   */
  public native static boolean
   IMSessionSendMsgComposingStatus(int hApp_In,
                                   int hSession_In, IMIsComposingData isCmpsng_In_pSt_ref);

  /**
   * The sender, the recipient list and the client type go in, and the int result is the native
   * side's value for the new session.
   */
  public native static int
   IMSessionCreate(int hApp_In, XanImsUri pSentFromPvtId_In_pSt_ref,
                   XanImsUriList pSentToPvtIdList_In_pSt_ref, IMClientType clientType_In_enum);

  public native static boolean IMSessionDestroy(int hApp_In, int hSession_In);

  @Deprecated
  public native static XanImsUri
   IMSessionMsgGetSender(int hApp_In, int hSession_In, int hMessage);

  @Deprecated
  public native static int
   IMSessionMsgGetContentSize(int hApp_In, int hSession_In, int hMessage);

  @Deprecated
  public native static String
   IMSessionMsgGetContent(int hApp_In, int hSession_In, int hMessage);

  @Deprecated
  public native static boolean
   IMMsgDestroy(int hApp_In, int hMessage);

  /**
   * The IMFT calls report failure by throwing RcsException rather than through a boolean, so
   * callers need a try block around each one.
   */
  public native static int IMFTCreate(int hApp_In, int hSession_In,
                              XanImsUri pSentFromParty_In_pStNsLong_ref,
          XanImsUriList pSentToPvtIdList_In_pStNsLong_ref,
          IMUserParams usrParam_In_pSt_ref) throws RcsException;

  /**
   * Although the parameter is named as in-out, a Java int is passed by value, so the caller's
   * handle variable is never changed by this call.
   */
  public native static void IMFTDestroy(int hApp_In, int hSession_InOut) throws RcsException;

  /**
   * The attribute object gives content type, name, path and an int size, so the declared file size
   * is capped at 2147483647 bytes.
   */
  public native static int IMFTAttachFile(int hApp_In,
          int hSession_In, IMFileAttrib pInFt_In_pSt_ref) throws RcsException;

  public native static void IMFTSendFile(int hApp_In, int hSession_In) throws RcsException;

  public native static void IMFTCancel(int hApp_In, int hSession_In) throws RcsException;

  /**
   * Accept params hold a linked list of IMFileAcceptedList nodes, one per offered file, each with
   * its own accepted flag.
   */
  public native static void IMFTAccept(int hApp_In,
          int hSession_In, IMFileAcceptParams pOutFtAccpt_InOut_pStNsLong_ref) throws RcsException;

  public native static void IMFTReject(int hApp_In, int hSession_In) throws RcsException;

  @Deprecated
  public native static String IMUtilGetContentTypeString(IMContentType eType_In_enum);

  /**
   * A single listener is shared by the whole class; a later setImNotifier call replaces the
   * earlier one, and passing null clears it.
   */
  private static ImNotification notifier;

  /**
   * It starts as null and stays null until setFtHttpNotifier is called.
   */
  private static FtHttpNotification fthttpNotifier = null;

  /**
   * The assignment is unsynchronized, so a thread reading the field may see the old listener until
   * some other happens-before edge occurs.
   */
  public static void setImNotifier(ImNotification notifier1) {
    notifier = notifier1;
  }

  /**
   * This works like setImNotifier but stores a separate FtHttpNotification listener, so both can
   * be set independently.
   */
  public static void setFtHttpNotifier(FtHttpNotification notifer) {
    fthttpNotifier =  notifer;
  }

  /**
   * NONE comes first, so the first constant is the invalid value, which matches the inline
   * comment.
   */
  public enum IMAppType {
    IM_APP_TYPE_NONE, // Invalid default
    IM_APP_TYPE_CHAT, // Application is associated with IM Chat
    IM_APP_TYPE_FT, // Application is associated with standalone file transfer inside IM
    IM_APP_TYPE_HTTP_FT  // Application is associated with http file transfer
  };

  /**
   * Subclass of CommonRcsClientInfo that adds the app type, app id and default-app flag for
   * registration.
   */
  public static class IMRegAppData extends CommonRcsClientInfo {
    public IMAppType appType;

    // applicationSpecificParams : Maintained only in App Layer
    public int appId;

    public boolean isDefaultApp;

    /**
     * The defaults make a fresh instance a chat app with id 1 that is marked default, so
     * registering a file-transfer app needs appType overwritten before use.
     */
    public IMRegAppData(){
      appId = 1;
      appType =  IMAppType.IM_APP_TYPE_CHAT;
      isDefaultApp = true;
    }
  };

  public enum IMClientType {
    IM_CLIENTTYPE_INVALID,
    IM_CLIENTTYPE_P2P,
    IM_CLIENTTYPE_CONFERENCE,
    IM_CLIENTTYPE_FT
  };

  public enum IMSessionType {
    IMS_SVC_IM_SESS_TYPE_NORMAL,
    IMS_SVC_IM_SESS_TYPE_DEFERRED_MESSAGE,
    IMS_SVC_IM_SESS_TYPE_DEFERRED_NOTIFCATION
  };

  /**
   * IMMessageMode, like ImsRtnCode, IMResponseType and IMIndicationType further down, has no
   * public modifier, so it is visible only inside this package.
   */
  enum IMMessageMode {
    IM_MSGMODE_INVALID,
    IM_MSGMODE_PAGER,
    IM_MSGMODE_LARGE
  };

  /**
   * Possible reasons why a session should be stopped.
   */
  public enum IMSessionStopReason {
    /**
     * Declared order gives NONE ordinal 0 and USER_CLOSED ordinal 1.
     */
    IMS_SVC_IM_SESS_STOP_REASON_NONE,
    IMS_SVC_IM_SESS_STOP_REASON_USER_CLOSED
  };

  /**
   * Plain mutable fields with no range checks; a new instance holds zeros, so month 0 and day 0
   * are possible unless the caller sets them.
   */
  public static class im_date_time {
    public int year;

    public int month;

    public int day;

    public int hour;

    public int minute;

    public int second;
  }

  /**
   * The group markers such as TEXT_MAX and IMAGE_MAX are ordinary constants, so values() and
   * ordinal() include them alongside the real media types.
   */
  public enum IMContentType {
    IM_CONTENT_TYPE_UNKNOWN,

    // ////////////////////////
    // Text Media Types
    // ////////////////////////
    IM_CONTENT_TYPE_TEXT_PLAIN,
    IM_CONTENT_TYPE_TEXT_MAX,

    // ///////////////////////
    // Image Media Types(Pictures)
    // //////////////////////
    IM_CONTENT_TYPE_IMAGE_WBMP,
    IM_CONTENT_TYPE_IMAGE_GIF,
    IM_CONTENT_TYPE_IMAGE_JPEG,
    IM_CONTENT_TYPE_IMAGE_PNG,
    IM_CONTENT_TYPE_IMAGE_BMP,
    IM_CONTENT_TYPE_IMAGE_MAX,

    // ////////////////////////
    // Audio Media Types
    // ////////////////////////
    IM_CONTENT_TYPE_AUDIO_WAVE,
    IM_CONTENT_TYPE_AUDIO_AMR,
    IM_CONTENT_TYPE_AUDIO_MIDI,
    IM_CONTENT_TYPE_AUDIO_3GP,
    IM_CONTENT_TYPE_AUDIO_MP3,
    IM_CONTENT_TYPE_AUDIO_MP4,
    IM_CONTENT_TYPE_AUDIO_MAX,

    // ///////////////////////
    // Video Media Types
    // //////////////////////
    IM_CONTENT_TYPE_VIDEO_3GP,
    IM_CONTENT_TYPE_VIDEO_MP4,
    IM_CONTENT_TYPE_VIDEO_MAX,

    // ////////////////////////
    // Application Media Types
    // ////////////////////////
    IM_CONTENT_TYPE_APPLICATION_PDF,
    IM_CONTENT_TYPE_APPLICATION_MAX,
    /**
     * OCTET_STREAM is declared after APPLICATION_MAX, so it sits past that marker in ordinal order
     * rather than before it.
     */
    IM_CONTENT_TYPE_APPLICATION_OCTET_STREAM,

    // ////////////////////////
    // Location Media Types
    // ////////////////////////
    IM_CONTENT_TYPE_APPLICATION_LOCATION, // application/vnd. oma/location-xml
    IM_CONTENT_TYPE_MULTIPART_MIXED,

    IM_CONTENT_TYPE_ISCOMPOSING_TYPE, // ISComposing type

    // ////////////////////////
    // CPIM type
    // ////////////////////////
    IM_CONTENT_TYPE_CPIM,

    // ////////////////////////
    // IMDN type
    // ////////////////////////
    IM_CONTENT_TYPE_MESSAGE_IMDN_XML,

    // ////////////////////////
    // CONFERENCE type
    // ////////////////////////
    IM_CONTENT_TYPE_APPLICATION_XML,


    /**
     * As the last constant, its ordinal equals the number of constants before it.
     */
    IM_CONTENT_TYPE_MAX

  };

  public enum NotificationType {
    IMS_SVC_IM_NOTF_TYPE_DELIVERED,
    IMS_SVC_IM_NOTF_TYPE_DISPLAYED,
    IMS_SVC_IM_NOTF_TYPE_FAILED,
    IMS_SVC_IM_NOTF_TYPE_FORBIDDEN,
    IMS_SVC_IM_NOTF_TYPE_ERROR
  };

  /**
   * Interface fields are implicitly public static final, so these are compile-time int constants.
   */
  public interface NotificationTypeMask {
    /**
     * Each non-zero value is a distinct bit, so flags combine with OR; for example
     * POSITIVE_DELIVERY | DISPLAY is 0x1 | 0x8 = 0x9, and testing (mask & DISPLAY) != 0 gives
     * true.
     */
    int NONE = 0x0;

    int POSITIVE_DELIVERY = 0x1;

    int NEGATIVE_DELIVERY = 0x2;

    int DISPLAY = 0x8;

    /**
     * PROCESSING is 0x4 but is declared after DISPLAY at 0x8, so the declaration order does not
     * follow the bit values.
     */
    int PROCESSING = 0x4;
  };

  /**
   * INVALID comes before NONE, so the ordinal of the no-error case is 1 and not 0.
   */
  public enum IMErrorCodes {
    IMS_SVC_IM_ERR_INVALID,
    IMS_SVC_IM_ERR_NONE, // No Error
    IMS_SVC_IM_ERR_MAX_CTX_REACHED, // more than max allowed context
    IMS_SVC_IM_ERR_REMOTE_USER_INVALID, // remoteUri in message sending is
    // invalid
    IMS_SVC_IM_ERR_ANONYMITY_NOT_ALLOWED, // anonymity not allowed
    IMS_SVC_IM_ERR_SESSION_DOESNT_EXIST, // session specified not found
    IMS_SVC_IM_ERR_NOT_ALLOWED_AGE_LIMIT, // excluded due to Age Limitation
    IMS_SVC_IM_ERR_NOT_AUTHORIZED, // check with Authorization Result
    IMS_SVC_IM_ERR_SESSION_TIMED_OUT, // session Timed out
    IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED, // rejected by remote party
    IMS_SVC_IM_ERR_REMOTE_PARTY_CLOSED, // remote party closed the session
    IMS_SVC_IM_ERR_INVALID_REQUEST, // invalid request
    IMS_SVC_IM_ERR_CONNECTION_RELEASED, // connection released
    IMS_SVC_IM_ERR_CONF_DOESNT_EXIST, // conference doesn't exist
    IMS_SVC_IM_ERR_CONF_DATA_INVALID, // invalid conference data
    IMS_SVC_IM_ERR_MAX_CONF_PARTY_REACHED, // max participant threshold
                                           // reached
    IMS_SVC_IM_ERR_PREDEF_CONF_CREATE_FAILED, // Predef conference creation
                                              // failed
    IMS_SVC_IM_ERR_ADHOC_CONF_START_FAILED, // Adhoc hoc conference start failed
    IMS_SVC_IM_ERR_PREDEF_CONF_JOIN_FAILED, // Join Predf conf failed
    IMS_SVC_IM_ERR_SESSION_RSRC_UNAVAILABLE, // No more sessions, so msg
                                             // rejected
    IMS_SVC_IM_ERR_FILE_IO_ERROR, // file IO error
    IMS_SVC_IM_ERR_MSG_DELIVERY_FAIL_TIMEOUT, // Msg delivery failed due to
                                              // timeout
    IMS_SVC_IM_ERR_NETWORK_ERROR, // Network error occurred
    IMS_SVC_IM_ERR_INTERNAL_ERROR, // internal error
    IMS_SVC_IM_ERR_SESSION_NO_RESPONSE, // network doesn't respond
    IMS_SVC_IM_ERR_REMOTE_PARTY_CANCELED, // remote party cancelled the file
                                          // transfer
    IMS_SVC_IM_ERR_MAX_SIZE_EXCEEDED, // message size exceeded
    IMS_SVC_IM_ERR_REJECT_SUCCESS, // file transfer rejected successfully
    IMS_SVC_IM_ERR_REJECT_FAIL // file transfer reject failure
  };

  /**
   * PENDING is the only state without a comment; it is a fourth outcome beside success and
   * failure.
   */
  public enum UserAddRemoveStatus {
    IM_USER_ADDREMOVE_STATE_INVALID, // Invalid State
    IM_USER_ADDREMOVE_STATE_SUCCESS, // Success in adding/removing user from
                                     // conference
    IM_USER_ADDREMOVE_STATE_FAILURE, // Failure in adding/removing user from
                                     // conference
    IM_USER_ADDREMOVE_STATE_PENDING
  }

  /**
   * All fields are public and mutable, with no constructor, so a new instance has null strings, a
   * zero int and a zero long.
   */
  public static class IMIMDNInfo {
    public String pIMDNMsgId; // IMDN Message ID, for outgoing message its App

    // Specified (i.e. appended at the Message Sending), for
    // incoming message its System feed (i.e. InterpreTer Level). Based on the
    // enNotifyType values this will be used by App/Stack

    public int eDispType;

    /**
     * The name pIMDNDateTime below is an im_date_time holder, separate from the long time field
     * further down.
     */
    public String pDeviceId; // For Deffered message support

    public im_date_time pIMDNDateTime;

    // Extra field for internal implementation detail
    public long time;
  };

  /**
   * Twelve states that cover idle, the send and receive paths, delivery, abort and notify or
   * retrieve; nothing in Java enforces the order in which a message moves between them.
   */
  public enum IMMessageState
  {
    /**
     * Message is in Idle State
     */
    IM_STATE_MESSAGE_IDLE,
    /**
     * Message is in Sending State
     */
    IM_STATE_MESSAGE_SENDING,
    /**
     * Message sending is Failed
     */
    IM_STATE_MESSAGE_SENDING_FAILED,
    /**
     * Message is Receiving
     */
    IM_STATE_MESSAGE_RECEIVING,
    /**
     * Message is already Sent
     */
    IM_STATE_MESSAGE_SENT,
    /**
     * Message is already Received
     */
    IM_STATE_MESSAGE_RCVD,
    /**
     * Message is already Delivered
     */
    IM_STATE_MESSAGE_DELIVERED,
    /**
     * Message is Undelivered
     */
    IM_STATE_MESSAGE_DELIVERY_FAILED,
    /**
     * Message is Aborting
     */
    IM_STATE_MESSAGE_ABORTING,
    /**
     * Message is already Aborted
     */
    IM_STATE_MESSAGE_ABORTED,
    /**
     * Message is in notified state
     */
    IM_STATE_MESSAGE_NOTIFIED,
    /**
     * Message is in retrieved state
     */
    IM_STATE_MESSAGE_RETRIEVED
  }

  /**
   * These two constants name the ways a message can be sent: with an invite or as a message.
   */
  public enum SentType {
    XAN_IMS_SVC_IM_MSG_SENT_WITH_INVITE,
    XAN_IMS_SVC_IM_MSG_SENT_AS_MESSAGE
  }

  /**
   * INVALID comes first, so only IDLE and ACTIVE are real states.
   */
  public enum IMIsComposingState {
    IM_ISCOMPOSING_STATE_INVALID,
    IM_ISCOMPOSING_STATE_IDLE,
    IM_ISCOMPOSING_STATE_ACTIVE
  };

  /**
   * Package-private; its trailing comma before the closing brace is legal Java.
   */
  enum ImsRtnCode {
    IMS_RTN_FAIL,
    IMS_RTN_SUCCESS,
    IMS_RTN_DISCARD,
    IMS_RTN_PROGRESS,
  };

  enum IMResponseType {
    IM_RSP_INVALID,
    IM_RSP_START_SESSION_SUCCESS,
    IM_RSP_START_SESSION_FAILED,
    IM_RSP_LARGE_MSG_REQ_SUCCESS,
    IM_RSP_LARGE_MSG_REQ_FAILED,
    IM_RSP_FT_SEND_REQ_SUCCESS,
    IM_RSP_FT_SEND_REQ_FAILED,
    IM_RSP_ADD_PARTICIPANT_SUCCESS,
    IM_RSP_ADD_PARTICIPANT_FAILED,
    IM_RSP_REMOVE_PARTICIPANT_SUCCESS,
    IM_RSP_REMOVE_PARTICIPANT_FAILED,
    IM_RSP_STOP_SESSION_SUCCESS,
    IM_RSP_STOP_SESSION_FAILED,
    IM_RSP_ABORT_SESSION_SUCCESS,
    IM_RSP_ABORT_SESSION_FAILED,
    IM_RSP_ABORT_TRANSFER_SUCCESS,
    IM_RSP_ABORT_TRANSFER_FAILED
  };

  enum IMIndicationType {
    IMS_SVC_IM_IND_INVALID,
    IMS_SVC_IM_IND_INCOMING_SESS_REQ,
    IMS_SVC_IM_IND_FILE_TRANSFER_REQ,
    IMS_SVC_IM_IND_MSG_DELIVERY_STATUS,
    IMS_SVC_IM_IND_ISCOMPOSING_STATUS,
    IMS_SVC_IM_IND_MSG_RCVD,
    IMS_SVC_IM_IND_FILE_RCVD,
    IMS_SVC_IM_IND_CONF_INFO_UPDATED,
    IMS_SVC_IM_IND_SESSION_CLOSED,
    IMS_SVC_IM_IND_TRANSFER_CANCELED,
    IMS_SVC_IM_IND_TRANSFER_COMPLETE,
    IMS_SVC_IM_IND_TRANSFER_INPROGRESS,
    IMS_SVC_IM_IND_TRANSFER_SENT,
    IMS_SVC_IM_IND_DEREG_FROM_NETWORK,
    IMS_SVC_IM_IND_SVC_DEINITIALIZED
  };

  /**
   * Three flags and strings with no defaults set, so a new instance holds false and null.
   */
  public static class IMUserParams {
    public boolean anonymityRequested; // Anonymity of the user?

    public boolean deliveryRepRequested; // Delivery Report Required?

    public String externalCntInfo; // External Content?

    public String userChatAlias;
  };

  /**
   * Rejoin and restart use pPrevContributionId, while the P2P extension uses pContributionId, as
   * the field comments explain.
   */
  public static class IMSessionParams {
    public String welcomeNote; // Welcome message, in case of 1:1 session, NULL in Group
                        // Chat, 1st
                        // Message Must be delivered with OIS and Accepted

    public boolean extendedFromP2P; // Is this chat extended from 1:1 mode?, false at
                             // normal
                             // mode

    public String pContributionId; // If extended from P2P mode, pPreviousContId will have the Above
                            // p2P mode Context ID

    public boolean isRejoin; // If its a Rejoin Scenario

    public boolean isRestart; // If its a re-start Scenario

    /**
     * False by default like the other boolean flags here; none of the flags is checked against the
     * others in Java.
     */
    public boolean isInviteForBye; // Any participant invits user in which user already there in list

    public String pPrevContributionId; // pPreviousContId will have the ContId of the existing Session
                          // for Rejoin and Restart Scenario
  };

  public static class IMAddParticipantsParams {
    public String pContributionId;

    public String pPrevContributionId;

    /**
     * The explicit null here is the same as Java's default for a field.
     */
    public String pWelcomeNote = null;
  };

  /**
   * Its fields have no modifier, so code outside this package cannot read sessionId or
   * sessionData.
   */
  public static class IMSessionAcceptedData {
    String sessionId;

    IMSessionData sessionData;
  }

  /**
   * An empty holder with no fields, so an instance carries only its type.
   */
  public static class IMSessionData {

  };

  /**
   * The handles are four ints for session, message, file transfer and file, and all start at 0.
   */
  public static class IMAppNotifySessionHandles {
    public int hSession;

    public int hSessMessage;

    public int hSessFT;

    public int hSessFTFile;
  };

  /* This app handler is for Outside IM File transfer */
  public static class IMAppNotifyFTFileInfo {
    // Valid In File Transfer Indication, should be app assigned file handle
    int hfileIMFTTransfer;

    // Valid In File Transfer OutsideIM Indication, InterpreTer assigned file
    // should be updated in this variable at IMFS_SVC_IND_FILE_RCVD
    int hFileTransferOutsideIM;
  };

  /**
   * Groups the session handles, the file handle info, a message handle and an error code in one
   * notification payload.
   */
  public static class IMAppNotifyInfo {
    public IMAppNotifySessionHandles sessionInfo;

    public IMAppNotifyFTFileInfo hFileTransfer;

    public int hMessage;

    /**
     * It stays null until set; a null value is distinct from IMS_SVC_IM_ERR_NONE.
     */
    public IMErrorCodes errorCode;
  };

  /**
   * sImdnInfo is created eagerly, so it is never null on a new instance, while the other
   * references start as null.
   */
  public static class IMMsgParams {
    public IMContentType eContentType; // Type of the Content

    /**
     * Nothing ties this length to pContent, so a caller that changes one field must update the
     * other too.
     */
    public int iContentLen; // Length of the Content

    public String pContent; // Content of the message to be sent

    public int hMessage; // App Assigned Handle

    public String pContributionId;

    public IMIMDNInfo sImdnInfo = new IMIMDNInfo();
  };

  /**
   * The refresh interval is an int where 0 means a single send, per the comment beside the field.
   */
  public static class IMIsComposingData {
    public IMContentType eContentType; // Content type of the recent 'Is Composing'.

    public IMIsComposingState eState; // State of the session participant

    public im_date_time stLastActiveTime; // Last Active Time

    public int iRefreshInterval; // Refresh interval for the state, 0 means 'send only
                          // once'

  };

  /**
   * It bundles message params, IMDN data, state, sender and recipients with no defaults, so all of
   * them start as null.
   */
  public static class IMMessageInfo {
    public IMIMDNInfo imIMDNInfo;

    public IMMsgParams msgParams;

    public IMMessageState msgState;

    public XanImsUri msgSender;

    public XanImsUriList msgRecipients;
  };

  /**
   * Pairs composing data with the remote party that produced it.
   */
  public static class IMIsCompNotifyData {
    public IMIsComposingData isComposingData;

    public XanImsUri remoteParty;
  }

  /**
   * One conference member; bYourOwn marks the local user, and the two enums give the member's
   * state and how they left.
   */
  public static class IMConfUserInfo {
    public String pUri;

    public String pDispName;

    public boolean bYourOwn;

    public IMConfCtStatus eIMConfStatus;

    public IMConfDisConnecStatus eIMConfDisConnecStatus;
  };

  /**
   * nContacts and the length of pIMConfCTInfo are separate fields, and nothing keeps them equal.
   */
  public static class IMConferenceInfo {
    public int nContacts;

    public boolean bPartial;

    /**
     * The array is null until assigned, so readers must check it before indexing.
     */
    public IMConfUserInfo[] pIMConfCTInfo;

    public int max_user_count;

    public IMIMDNInfo mIMIMDNInfo;

    public String pSubject;
  }

  /**
   * Every field is public and unset by default; which ones are filled depends on the session and
   * client type.
   */
  public static class IMAppIncomingSessParams {
    public String sessionId;

    /**
     * The int old session handle defaults to 0, not to INVALID_SESSION_HANDLE.
     */
    public int oldSessionHandle;

    public String contributionId;

    public String prevContributionId;

    public ClientIdentitySet clientIdentity; // Client related information

    public boolean extendedFromP2Pflag; // If P2P mode sends message as EXPANDED_GC, check its
                                 // true

    public boolean bIsParticipantntfy; // Is participant notification for group chat session

    public IMSessionType eSessionType; // Session Type of the incoming call.

    public IMClientType eClientType; // Client handle related information

    /**
     * The meaning of this URI depends on the content type, as the field comment below sets out.
     */
    public XanImsUri pRmtUri; // If eContentType is ISCOMPOSING, then pRmtUri is the
                          // Sending User Handle Info, if its Message Type its
                          // (One/Pager Mode)
                          // PagerModeChatID/Sending User Handle Info

    public XanImsUriList pRmtUriList; // List of the uris for eContentType be conference

    /**
     * Both the IMDN info and the message params start null here, unlike in
     * IMAppStartSessionParams, which creates its nested objects.
     */
    public IMIMDNInfo imIMDNInfo; // IMDN Information for delivery status delivered

    public IMMsgParams msgParams; // Incoming Message paraeters

    public String welcomeNote; // Welcome Note If its Group Chat Invitation
  };

  /**
   * All three nested holders are created at construction, so a new instance can be filled in field
   * by field with no null checks.
   */
  public static class IMAppStartSessionParams {
    /**
     * The message id defaults to 0 when it is not set.
     */
    public int messageId;

    public IMUserParams usrParams = new IMUserParams();

    public IMSessionParams sessParams = new IMSessionParams();

    public IMMsgParams msgParams = new IMMsgParams();
  };

  /**
   * INVALID is first, and the rest name the participant states from connected through
   * disconnecting.
   */
  public enum IMConfCtStatus {
    IM_CONF_USER_STATE_INVALID,
    IM_CONF_USER_STATE_CONNECTED,
    IM_CONF_USER_STATE_DISCONNECTED,
    IM_CONF_USER_STATE_ON_HOLD,
    IM_CONF_USER_STATE_ALERTING,
    IM_CONF_USER_STATE_MUTED_VIA_FOCUS,
    IM_CONF_USER_STATE_PENDING,
    IM_CONF_USER_STATE_DIALING_IN,
    IM_CONF_USER_STATE_DIALING_OUT,
    IM_CONF_USER_STATE_DISCONNECTING
  }

  /**
   * INVALID is first and NONE is last, so NONE does not share ordinal 0.
   */
  public enum IMConfDisConnecStatus {
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_INVALID,
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_DEPARTED,
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_BOOTED,
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_FAILED,
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_BUSY,
    IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_NONE
  };

  /**
   * size is an int, so the largest file it can describe is 2147483647 bytes, about 2 GiB.
   */
  public static class IMFileAttrib {
    public IMContentType contentType; // Type of Content

    public String name;

    public String path;

    public String description;

    public String disposition;

    public int size;

    public boolean push;
  };

  /**
   * A singly linked list: each node points to the next, and a null next ends the list.
   */
  public static class IMFileAcceptedList {
    public String fileNameWithPath;

    public boolean accepted; // IM_TRUE or IM_FALSE

    /**
     * This must match the handle the app assigned at the transfer indication, as the comment
     * beside the field says.
     */
    public int handleFile; // should be same as assigned by App at File Transfer indication

    public IMFileAttrib fileAttrib; // If we alter via this attrib it should notify the sender

    /**
     * Nothing stops a cycle, so code that walks the list relies on the builder ending it with
     * null.
     */
    public IMFileAcceptedList next;
  };

  /**
   * Holds only the head node; a null list means no file entries at all.
   */
  public static class IMFileAcceptParams {
    public IMFileAcceptedList list;
  };
}
