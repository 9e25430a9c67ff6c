/*
 * Loads the native libraries behind the RCS enablers and exposes static native entry points for
 * bootup, turning RCS or VoLTE on and off, shutdown and configuration. initNativeLibraries must
 * run before the native methods are used. It picks the video engine path by platform API level,
 * records whether video libraries are available, then loads SECIMSJni and logs its version.
 * isVideoShareSupported combines that recorded flag with the native report.
 */
package com.samsung.rcs.enablers;

import android.os.Build;

import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;

public class RcsGenericController {

    private static final String TAG = RcsGenericController.class.getSimpleName();

    private static GenControllerNotification notifier;
    /**
     * Stays false until initNativeLibraries marks video support available, and is written only
     * there.
     */
    private static boolean sVideoLibrariesAvailable = false;
    
	public static void initNativeLibraries() {
        Log.d(TAG, "initNativeLibraries()");
        int verNumber = Build.VERSION.SDK_INT;
        
        Log.d(TAG, "Platform version is: " + verNumber);
        
        // API levels below 9 need the bundled video engine libraries; from 9 up no extra library
        // is loaded and video is marked available directly.
        if(verNumber < 9)
        {
        	//S1 Video Support
        	Log.d(TAG, "initNativeLibraries - S1 Load Video Engine");
        	// Libraries load in this order. If one throws UnsatisfiedLinkError, the rest are
        	// skipped and the flag stays false, while those already loaded remain loaded.
        	try {
	        	System.loadLibrary("sisosrtp");
				System.loadLibrary("savscmn");
				System.loadLibrary("savsvc");
				System.loadLibrary("sisortp");
				System.loadLibrary("SISOVideoEngine");
				sVideoLibrariesAvailable = true;
        	} catch (UnsatisfiedLinkError e) {
        		// The error is only printed, so initialisation goes on to load SECIMSJni without
        		// video support.
        		e.printStackTrace();
        	}

        } else {
        	//IOMX
        	Log.d(TAG, "initNativeLibraries - S2 IOMX");
        	sVideoLibrariesAvailable = true;
        }
    	
        // Not guarded, so a failed load sends UnsatisfiedLinkError to the caller. It comes before
        // the version log because getLibraryVersion is native and needs a loaded library to bind
        // to.
        System.loadLibrary("SECIMSJni");
        Log.i("RCSe","Library version: " + getLibraryVersion());
	}

	/**
	 * Private constructor; the class is used only through its static members.
	 */
	private RcsGenericController() {
		
	}

	public static void setNotifier(GenControllerNotification n) {
		notifier = n;
	}
	
	private static native boolean isVideoShare();
	
	/**
	 * True only when the native check and the library flag agree. For example, if the native side
	 * reports true but the pre-9 loads failed, the result is false.
	 */
	public static boolean isVideoShareSupported() {
		return isVideoShare() && sVideoLibrariesAvailable;
	}
	
    public static native void updateOmaDmParams(IOmaDmEventSource dm);
	
    public static native void setConfigsDirectory(String aConfValue);
    
	public native static void registerForSlickSystemStatus();

    public native static boolean bootup(RegInfoServices eService);
	public native static boolean turnOnRcs();
	public native static boolean turnOnVolte();
	
	public native static boolean turnOffRcs();
	public native static boolean turnOffVolte();
	
	public native static boolean shutdown();
	
	public native static boolean isLoggingOn();

	public static native String getLibraryVersion();

	/**
	 * Passed to bootup to select which services start; the ordinals are RCS 0, VoLTE 1 and ALL 2.
	 */
	public static enum RegInfoServices
	{
		XAN_SERVICES_RCS,       /**< RCS services */
	
		XAN_SERVICES_VOLTE,     /**< VoLTE services */
	
		XAN_SERVICES_ALL,       /**< All registered and enabled services, including VoLTE */
	}
	
	/**
	 * Ordinals run from NONE at 0 through VOLTE_OFF_FAILURE at 17, NOTREADY_403_RETRY at 18 and
	 * OTHER at 19, so inserting a constant shifts every later value.
	 */
	public static enum GenResultCode
	{
		XAN_IMS_SYSTEM_STATUS_IND_NONE,                       /**< INVALID DON'T USE */

		/**
		 * Indicates that RCS is ready for registration.
		 *
		 * This indicates that basic RCS settings have been configured, like first group of poll items, which is required for registration.
		 *
		 * @note Even if RCS is ready to accept registrations, the networking required for SIP communication must be available.
		 */
		XAN_IMS_SYSTEM_STATUS_IND_READY,

		/**
		 * Indicates that RCS isn't ready due to a 'hard failure'.
		 *
		 * A 'hard failure' is when something goes wrong that a reboot of the platform is required even just to retry it.
		 *
		 * An example of this is Configurator failing to boot properly. It can't know when or if any configuration assets will become available at a later time, so the state will not change if the network changes.
		 */
		XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE,

		/**
		 * The RCS process has stopped completely and cleanly.  All still-open handles have been safely invalidated, so dynamic memory allocated for connection handles may be released.
		 *
		 * This message indicates RCS is no longer available as of any service which was notified of it.
		 *
		 * @remarks Following this message, any existing 'client handles' become invalid, and registrations will not be notified.  Services do however still manage a 'logical' client information, so upon receiving a new client registration these 'logical' clients will again be notified.
		 */
		XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE,

		/**
		 * Genesis-specific code that is used by the application framework.  No client should ever use this.
		 */
		XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_START,

		/**
		 * Indicates that RCS has had a terminal authentication failure and has shut down.
		 *
		 * The application has the option to 1) try again, using the client registration/indication from before (simplest); 2) destroy the old client registration and start again with a new registration
		 */
		XAN_IMS_SYSTEM_STATUS_IND_AUTH_FAILURE,
	
		XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE,          /**< Registration server DNS failure */

		XAN_IMS_SYSTEM_STATUS_IND_DNS_CONNECT_FAILURE,          /**< Presence server DNS failure */

		XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG, 			/**< Indicates that the system is ready for application to register */

		XAN_IMS_SYSTEM_RCS_ON_SUCCESS,                          /**< RCS on has succeeded */

		XAN_IMS_SYSTEM_RCS_ON_FAILURE,                          /**< RCS on has failed */

		XAN_IMS_SYSTEM_RCS_OFF_SUCCESS,                         /**< RCS off has succeeded */

		XAN_IMS_SYSTEM_RCS_OFF_FAILURE,                         /**< RCS off has failed */

		XAN_IMS_SYSTEM_BOOT_SUCCESS,                            /**< Root service bootstrap has succeeded */

		XAN_IMS_SYSTEM_VOLTE_ON_SUCCESS,                        /**< VoLTE on has succeeded */

		XAN_IMS_SYSTEM_VOLTE_ON_FAILURE,                        /**< VoLTE on has failed */

		XAN_IMS_SYSTEM_VOLTE_OFF_SUCCESS,                       /**< VoLTE off has succeeded */

		XAN_IMS_SYSTEM_VOLTE_OFF_FAILURE,         /**< VoLTE off has failed */
		XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_403_RETRY,
		
		OTHER,									//should never be used
	}
}
