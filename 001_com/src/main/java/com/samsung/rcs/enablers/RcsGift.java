/*
 * Declares the native gift messaging calls: register with a GiftNotification, deregister, send a
 * disposition notification to a list of URIs, and fetch a message's data by its integer handle.
 * The nested classes are field holders for those calls, and the enums list the status, content
 * type and result values used with them.
 */
package com.samsung.rcs.enablers;

public class RcsGift {

	/** application specific API */
	public native static int ImsSvcGiftRegisterApp(GiftNotification notification) throws RcsException;
	public native static int ImsSvcGiftDeRegisterApp(ImsSvcGiftAppConnHndl connHndl) throws RcsException;
	public native static int ImsSvcGiftSendIMDN(ImsSvcGiftAppConnHndl connHndl, XanImsUriList pDestUri, ImsSvcGiftDispNotifInfo pstDispNotificationInfo) throws RcsException;
	public native static ImsSvcGiftMessageData ImsSvcGiftGetMessageData(ImsSvcGiftAppConnHndl pstAppHndl , int hMessageHandle) throws RcsException;

	
	/**
	 * Pair of native handle integers identifying a registered gift connection; both are 0 until
	 * set.
	 */
	public static class ImsSvcGiftAppConnHndl {
		public int hAppHndl;
		public int hSvcHndl;
	}
	
	/**
	 * Non-static inner class, so Java code needs an enclosing RcsGift instance to create one; its
	 * fields are package-private.
	 */
	public class XAN_DateTime{
        int wYear;                                   /**< Year, date and time */
        int wMonth;                                  /**< Month (1-12), date and time */
        int wDay;                                    /**< Day of month (1-31), date and time */
        int wHour;                                   /**< Hour (0-23), time only */
        int wMinute;                                 /**< Minute (0-60), time only */
        int wSecond;                                 /**< Second (0-60), time only */
	}

	/**
	 * Only pImdnMsgId and status are public; the other fields are visible only inside this
	 * package.
	 */
	public class ImsSvcGiftDispNotifInfo {
		public String pImdnMsgId;
		XanImsUri stOriginalRecipient;
		XAN_DateTime stImdnDateTime;
		ImsSvcGiftMsgDispType eNotifType;
		public union status;
	}
	
	/**
	 * Carries a field for each of the three gift status enums; nothing here limits which of them
	 * are set.
	 */
	public class union {
		ImsSvcGiftMsgDeliveryStatus eDlvStatus;
	    ImsSvcGiftMsgDisplayStatus eDispStatus;
	    ImsSvcGiftMsgProcessingStatus eProcStatus;
	}

	public class ImsSvcGiftMessageData {
		
		/**
		 * Kept as its own field rather than derived from pContent.
		 */
		public int iContentSize;

	    /**
	     * A plain int rather than ImsSvcGiftContentType, so no enum check applies to the stored
	     * value.
	     */
	    public int eContentType;

		public String pContent;
	}
	
	public static enum ImsSvcGiftMsgDisplayStatus {
		IMS_SVC_GIFT_MSG_DISPLAY_STATUS_INVALID,
		IMS_SVC_GIFT_MSG_DISPLAY_STATUS_DISPLAYED,
		IMS_SVC_GIFT_MSG_DISPLAY_STATUS_FORBIDDEN,
		IMS_SVC_GIFT_MSG_DISPLAY_STATUS_ERROR
	}

	public static enum ImsSvcGiftMsgProcessingStatus {
		IMS_SVC_GIFT_MSG_PROCESS_STATUS_INVALID,
		IMS_SVC_GIFT_MSG_PROCESS_STATUS_PROCESSED,
		IMS_SVC_GIFT_MSG_PROCESS_STATUS_STORED,
		IMS_SVC_GIFT_MSG_PROCESS_STATUS_FORBIDDEN,
		IMS_SVC_GIFT_MSG_PROCESS_STATUS_ERROR
	}

	public static enum ImsSvcGiftMsgDeliveryStatus {
		IMS_SVC_GIFT_MSG_DELIV_STATUS_INVALID,
		IMS_SVC_GIFT_MSG_DELIV_STATUS_DELIVERED,
		IMS_SVC_GIFT_MSG_DELIV_STATUS_FAILED,
		IMS_SVC_GIFT_MSG_DELIV_STATUS_FORBIDDEN,
		IMS_SVC_GIFT_MSG_DELIV_STATUS_ERROR
	}
	
	public static enum ImsSvcGiftMsgDispType {
		/** INVALID */
	    IMS_SVC_GIFT_MSG_DISP_TYPE_INVALID,
	    /** DELIVERY */
	    IMS_SVC_GIFT_MSG_DISP_TYPE_DELIVERY,
	    /** DISPLAY */
	    IMS_SVC_GIFT_MSG_DISP_TYPE_DISPLAY,
	    /** PROCESSING */
	    IMS_SVC_GIFT_MSG_DISP_TYPE_PROCESSING
	}
	

	public static enum ImsSvcGiftContentType
	{
		/** Invalid content type */
		IMS_SVC_GIFT_CONTENT_TYPE_INVALID,
		/** application/giftInfo+xml content type */
		IMS_SVC_GIFT_CONTENT_TYPE_APPL_GIFTINFO_XML,
		/** message/imdn+xml content type */
		IMS_SVC_GIFT_CONTENT_TYPE_MESSAGE_IMDN_XML
	}
	/**
	 * Ordinals: FAILURE 0, SUCCESS 1, DISCARD 2, PROGRESS 3, MAX_ERROR_CODES 4.
	 */
	public static enum ImsSvcGiftResultCode
	{
		/** Generic API call failure. */
		IMS_SVC_GIFT_FAILURE,
		/** The request is successul. */
		IMS_SVC_GIFT_SUCCESS,
		/** Discard request failure for the Gift Message. */
		IMS_SVC_GIFT_DISCARD,
		/** Generic request progress. */
		IMS_SVC_GIFT_PROGRESS,
		/** Core Gift service specific error codes. */
		IMS_SVC_GIFT_MAX_ERROR_CODES
	}
	
}
