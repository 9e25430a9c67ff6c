/*
 * Exposes the capability exchange native calls (app registration and deregistration, remote
 * capability fetch, service status updates and notifier setup) through the swappable Interface.
 * Callers get an implementation from getInstance, which lazily creates Static, a pass-through to
 * the private native methods. setInstance replaces that shared instance, so every later
 * getInstance caller sees the replacement. The notifier is held both in a static field and by the
 * native layer. The handle, request and enum types here are the values passed across those calls.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class RcsCapEx {

	/**
	 * Static field keeps the last notifier strongly reachable from Java while the native side also
	 * holds it.
	 */
	private static CapExNotification notifier;
	private static Interface sInstance;
	private static final String LOG_TAG = RcsCapEx.class.getSimpleName();
	
	/**
	 * Protected, so only subclasses and this package can construct it; all state is static.
	 */
	protected RcsCapEx() {
		
	}
	
	private static void setNotifier(CapExNotification n) {
		// A second call only logs a warning and then replaces the previous notifier, both here and
		// on the native side.
		if (notifier != null) {
			Log.w(LOG_TAG, "notifier already set");
		}
		notifier = n;
		setNotifierNative(n);
	}

	/** Returns the current implementation, creating the native-backed one on first use. */
	public static Interface getInstance() {
		// No instance yet means no setInstance call was made, so the native forwarder is created
		// and kept for later calls.
		if (sInstance == null) {
			sInstance = new Static();
		}
		return sInstance;
	}

	protected static void setInstance(Interface instance) {
		sInstance = instance;
	}
	
	private static native void setNotifierNative(CapExNotification n);
	
	private native static ImsSvcEABResultCode imsSvcCapexRegisterApp(CommonRcsClientInfo stclientInfo, String pId, int seviceId) throws RcsException;
	private native static ImsSvcEABResultCode imsSvcCapexDeRegisterApp(ImsSvcEABAppConnHndl hAppHandle) throws RcsException;
	private native static int imsSvcCapexGetRmtCapability(ImsSvcEABAppConnHndl hAppHandle, ImsSvcEABFetchRmtCapReqInfo eabAppInfo) throws RcsException;
	
	private native static ImsSvcEABResultCode imsSvcEABSetAllServiceStatus(boolean status[]);
	private native static ImsSvcEABResultCode imsSvcEABUpdateServiceStatus(ImsSvcEABPresServiceDescType eService, boolean status);
	
	/** Forwards every call to the native methods. */
	public static class Static implements Interface {
		@Override
		public ImsSvcEABResultCode imsSvcCapexRegisterApp(CommonRcsClientInfo stclientInfo, String pId, int seviceId) throws RcsException {
			return RcsCapEx.imsSvcCapexRegisterApp(stclientInfo, pId, seviceId);
		}

		@Override
		public ImsSvcEABResultCode imsSvcCapexDeRegisterApp(ImsSvcEABAppConnHndl hAppHandle) throws RcsException {
			return RcsCapEx.imsSvcCapexDeRegisterApp(hAppHandle);
		}

		@Override
		public void setNotifier(CapExNotification n) {
			RcsCapEx.setNotifier(n);
		}

		@Override
		public int imsSvcCapexGetRmtCapability(ImsSvcEABAppConnHndl hAppHandle, ImsSvcEABFetchRmtCapReqInfo eabAppInfo) throws RcsException {
			return RcsCapEx.imsSvcCapexGetRmtCapability(hAppHandle, eabAppInfo);
		}

		@Override
		public ImsSvcEABResultCode imsSvcEABSetAllServiceStatus(boolean status[]) {
			return RcsCapEx.imsSvcEABSetAllServiceStatus(status);
		}

		@Override
		public ImsSvcEABResultCode imsSvcEABUpdateServiceStatus(ImsSvcEABPresServiceDescType eService, boolean status) {
			return RcsCapEx.imsSvcEABUpdateServiceStatus(eService, status);
		}
	}

	public interface Interface {
		ImsSvcEABResultCode imsSvcCapexDeRegisterApp(ImsSvcEABAppConnHndl hAppHandle) throws RcsException;

		int imsSvcCapexGetRmtCapability(ImsSvcEABAppConnHndl hAppHandle, ImsSvcEABFetchRmtCapReqInfo eabAppInfo) throws RcsException;

		ImsSvcEABResultCode imsSvcCapexRegisterApp(CommonRcsClientInfo stclientInfo, String pId, int seviceId) throws RcsException;

		ImsSvcEABResultCode imsSvcEABSetAllServiceStatus(boolean status[]);

		ImsSvcEABResultCode imsSvcEABUpdateServiceStatus(ImsSvcEABPresServiceDescType eService, boolean status);

		void setNotifier(CapExNotification n);
	}

	public static class ImsSvcEABFetchRmtCapReqInfo {
		public XanImsUri sRemoteUri;
		public XanImsUri sLocalUri;
		
		
	}

	/**
	 * Pair of native handle integers identifying a registered app connection; built empty (both 0)
	 * or with both values given.
	 */
	public static class ImsSvcEABAppConnHndl {
		public int hAppHndl;
		public int hEabSvcHndl;

		
		public ImsSvcEABAppConnHndl(){}
		
		public ImsSvcEABAppConnHndl(int h1, int h2){
			hAppHndl = h1;
			hEabSvcHndl = h2;
		}
		
		/**
		 * Compares field by field, since equals is not overridden and would compare identity; a
		 * null argument gives false.
		 */
		public boolean isSame(ImsSvcEABAppConnHndl h) {
			return h != null && h.hAppHndl == hAppHndl && h.hEabSvcHndl == hEabSvcHndl;
		}
		
		
		/**
		 * Example: a handle built as (3, 7) matches isSame(3, 7) but not isSame(7, 3), because the
		 * order of the two ints matters.
		 */
		public boolean isSame(int h1, int h2) {
			return h1 == hAppHndl && h2 == hEabSvcHndl;
		}
	}
	
	/**
	 * Constant order fixes the ordinal values: INVALID is 0, GIFT is 9, OTHER is 10 and MAX is 11,
	 * so reordering changes those numbers.
	 */
	public static enum ImsSvcEABPresServiceDescType
	{
		IMS_SVC_EAB_SERVICE_DESC_INVALID,           /**< Invalid */

		IMS_SVC_EAB_SERVICE_DESC_CS_VIDEO_CALL,      /**< CS Video Call service */

		IMS_SVC_EAB_SERVICE_DESC_VIDEO_SHARE,        /**< Video share service */

		IMS_SVC_EAB_SERVICE_DESC_IMAGE_SHARE,        /**< Image share service */

		IMS_SVC_EAB_SERVICE_DESC_SESS_MODE_MESS,     /**< IM service */

		IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER,      /**< File transfer service */

		IMS_SVC_EAB_SERVICE_DESC_DISCOVERY_PRESENCE, /**< Presence service */

		IMS_SVC_EAB_SERVICE_DESC_SOCIAL_PRESENCE,    /**< Social Presence  service */

		IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER_HTTP, /**< File TRansfer HTTP */

		IMS_SVC_EAB_SERVICE_DESC_GIFT,				 /**< GIFT service */

		IMS_SVC_EAB_SERVICE_DESC_OTHER,                /**< Others service */
		
		IMS_SVC_EAB_SERVICE_DESC_MAX,                /**< Total avaliable service */
	}
}
