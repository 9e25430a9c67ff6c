/*
 * Declares the end user confirmation native API (register an app, deregister it, answer a
 * confirmation request, install the notification callback) together with the plain data holders
 * passed to those calls. All behaviour lives in the native methods.
 */
package com.samsung.rcs.enablers;

public class RcsEuc {

	/** application specific API */
	public native static boolean ImsSvcEUCRegisterApp(ImsSvcEUCRegAppData pRegAppData) throws IllegalStateException;

	/** Deregister from the EUC Service. */
	public native static boolean ImsSvcEUCDeRegisterApp(ImsSvcEUCAppConnHndl pAppConnHandle);

	/** Send a End user response to an incoming End user confirmation request. */
	public native static int ImsSvcEUCMessageResponse(ImsSvcEUCAppConnHndl pAppConnHandle, ImsSvcEUCSendResponseDetails pIMSSVCEUCSendResponseDetails)
			throws RcsException;
			
	/** notification API */
	public native static void setNotificationCallback(EndUserConfirmationInterface callback);
	
	public static class ImsSvcEUCAppConnHndl {
		@Override
		public String toString() {
			// Prints both handle integers in decimal, e.g. handles 3 and 7 give
			// ImsSvcEUCAppConnHndl(3, 7).
			return String.format("ImsSvcEUCAppConnHndl(%d, %d)", hAppHndl, hCoreSvcHndl);
		}

		/** 
		used to bind a registered application 
		to the EUC feature in order to support application 
		specific API functionality 
		**/
		public int hAppHndl;

		/** 
		
		
		used to bind the EUC service in order to give each 
		application an exclusive type 
		**/
		public int hCoreSvcHndl;
	}
	
	public static class ImsSvcEUCRegAppData {
		@Override
		public String toString() {
			// %s uses each field's toString, so the nested handle prints in the format above and a
			// null field prints as null.
			return String.format("ImsSvcEUCRegAppData(%s, %s, %s)", st_connhndl, pAppId, pUserId);
		}

		/** Connection Handle. */
		public ImsSvcEUCAppConnHndl st_connhndl;

		/** Registered application Id. */
		public String pAppId;

		/** User identification. */
		public XanImsUri pUserId;
	}
	
	/**
	 * IMS_EUC_RESPONSE_VALUE_ACCEPT has ordinal 0 and DECLINE has ordinal 1; a response carries
	 * one of them as eValue.
	 */
	public static enum ImsSvcEUCResponseTypes
	{
		/** Confirmation value ACCEPT */
	IMS_EUC_RESPONSE_VALUE_ACCEPT,
	/** Confirmation value DECLINE  */
	IMS_EUC_RESPONSE_VALUE_DECLINE
	}
	
	/**
	 * Mutable holder whose public fields the caller fills before passing it to
	 * ImsSvcEUCMessageResponse.
	 */
	public static class ImsSvcEUCSendResponseDetails {

		/** Confirmation Id. */
		public String pId;

		/** Confirmation value. */
		public ImsSvcEUCResponseTypes eValue;

		/** PIN to be sent out to the service provider. */
		public String pPin;

		/** Address of the UE presenting the End user confirmation response. */
		public XanImsUri pFromHdr;

		/** Address of the UE the End user confirmation response is intended to.*/
		public XanImsUri pToHdr;
	}
}
