/*
 * Exposes the video-share native calls as static JNI methods with the same registration-handle
 * pattern as the image-share wrapper. It adds camera, display, orientation, zoom, brightness,
 * codec and recording controls. regHandle is shared static state: the setters create it lazily and
 * fill one field each, and the getters return -1 until it exists. videoShareAppRegister is the one
 * call that turns the checked RcsException into a -1 result. vshAppDeRegister,
 * vshResetVideoDisplay, vshSetPhoneOrientation, vshSetVideoDisplay and vshSwitchCamera declare no
 * checked exception. The nested enums and public-field classes carry session parameters,
 * incoming-session details and status values.
 */
package com.samsung.rcs.enablers;

import android.view.Surface;

import com.sec.ims.common.internal.utils.Log;

public class RcsVsh {
    public static final int INVALID_HANDLE = -1;
    /**
     * VSH_FAILURE has the same value as INVALID_HANDLE and as the literal -1 that the handle
     * getters and videoShareAppRegister return, so a -1 result cannot tell those cases apart.
     */
    public static final int VSH_FAILURE = -1;
    public static final int VSH_SUCCESS = 0;
    private static String allLogs;
    /**
     * One notifier for the whole process; setNotifier overwrites it without a null check.
     */
    private static VshNotification notifier;
    /**
     * Public and mutable, so outside code can replace or edit it and bypass the lazy creation in
     * the setters; null means neither setter has run.
     */
    public static VshAssocHandle regHandle;

    public enum VshAppType {
        VSH_APPTYPE_CSI,
        VSH_APPTYPE_NONCSI
    }

    public enum VshCallType {
        VSH_CALL_TYPE_ONE_ONE,
        VSH_CALL_TYPE_ONE_MANY,
        VSH_CALL_TYPE_MANY_ONE
    }

    public enum VshRejectReason {
        VSH_REJECT_REASON_DEFAULT,
        VSH_REJECT_REASON_NOANSWER,
        VSH_REJECT_REASON_USR_BUSY,
        VSH_REJECT_REASON_DVC_FAILED
    }

    public enum VshServiceIndication {
        VSH_SERVICE_READY_IND,
        VSH_SERVICE_NOT_READY_IND,
        VSH_BD_SERVICE_READY_IND,
        VSH_BD_SERVICE_NOT_READY_IND
    }

    public enum VshMediaType {
        VSH_MEDIATYPE_LIVE,
        VSH_MEDIATYPE_PASSIVE
    }

    /**
     * Constants take their ordinal() from declaration order, so inserting or reordering entries
     * shifts every later ordinal.
     */
    public enum VshErrorReason {
        VSH_RELRSN_NONE,
        VSH_RELRSN_NORMAL,
        VSH_RELRSN_USERBUSY,
        VSH_RELRSN_USERDECLINE,
        VSH_RELRSN_TEMPNOTAVAIL,
        VSH_RELRSN_USERNOTFOUND,
        VSH_RELRSN_REQTIMEOUT,
        VSH_RELRSN_FORBIDDEN,
        VSH_RELRSN_ACKTIMEOUT,
        VSH_RELRSN_CANCELLED,
        VSH_RELRSN_SESSFAIL,
        VSH_RELRSN_INTERNAL,
        VSH_RELRSN_BADREQ,
        VSH_RELRSN_FILE_NOT_SUPPORTED,
        VSH_RELRSN_NOT_REACHABLE,
        VSH_RELRSN_DATA_BEARER_LOST
    }

    public enum VshNotifyEventType {
        VSH_NTFY_NONE,
        VSH_NTFY_SESSESTABLISHREQ_IND,
        VSH_NTFY_SESSESTABLISHSUCC_IND,
        VSH_NTFY_SESSIONREL_IND,
        VSH_NTFY_SERVICE_IND
    }

    public enum VshStatusEventType {
        VSH_STATUS_NONE,
        VSH_STATUS_SESS_START_FAIL,
        VSH_STATUS_SESS_START_RMT_RINGING,
        VSH_STATUS_SESS_START_RMT_SESSFWD,
        VSH_STATUS_SESS_START_SUCC,
        VSH_STATUS_SESS_START_FAIL_REDIRECTREQ,
        VSH_STATUS_SESS_CANCEL_SUCC,
        VSH_STATUS_SESS_CANCEL_FAIL,
        VSH_STATUS_SESS_RELEASE_SUCC,
        VSH_STATUS_SESS_RELEASE_FAIL,
        VSH_STATUS_APPREG_SUCC,
        VSH_STATUS_APPREG_FAIL,
        VSH_STATUS_APPDEREG_SUCC,
        VSH_STATUS_APPDEREG_FAIL,
        VSH_STATUS_REC_START_SUCC,
        VSH_STATUS_REC_START_FAIL,
        VSH_STATUS_REC_STOPPED
    }

    public enum VshVideoResolutionType {
        VSH_VIDEO_RESOL_NONE,
        VSH_VIDEO_RESOL_QCIF,
        VSH_VIDEO_RESOL_QCIF_PORT,
        VSH_VIDEO_RESOL_QVGA,
        VSH_VIDEO_RESOL_QVGA_PORT,
        VSH_VIDEO_RESOL_VGA,
        VSH_VIDEO_RESOL_VGA_PORT,
        VSH_VIDEO_RESOL_CIF,
        VSH_VIDEO_RESOL_CIF_PORT
    }

    public enum VshResCode {
        VSH_RESCODE_FAILURE,
        VSH_RESCODE_SUCCESS
    }

    public enum VshStartType {
        IMS_SVC_START_LIVE_VIDEO_SHARE,
        IMS_SVC_SELECT_VIDEO_SHARE_TYPE,
        IMS_SVC_FROMAPP_CAMERA,
        IMS_SVC_START_RECOREDED_VIDEO_SHARE,
        IMS_SVC_DISPATCH_FROMAPP_MAX
    }

    /**
     * Native JNI entry points; those declaring RcsException force callers to catch or rethrow it,
     * while the undeclared ones return an int only.
     */
    public static native int vshAcceptSession(VshAssocHandle appHandle, VshAssocHandle sessHandle) throws RcsException;

    public static native int vshAppDeRegister(VshAssocHandle appHandle);

    /**
     * Registration takes the application handle as a plain int, unlike the session calls, which
     * take VshAssocHandle pairs.
     */
    public static native int vshAppRegister(int appHndl, VshRegParams regParams) throws RcsException;

    public static native int vshCancelSession(VshAssocHandle appHandle, VshAssocHandle sessHandle) throws RcsException;

    public static native int vshGetCameraCount() throws RcsException;

    public static native int vshGetCameraInfo(int cameraIndex) throws RcsException;

    public static native int vshRejectSession(VshAssocHandle appHandle, VshAssocHandle sessHandle, VshRejectReason rejectReason) throws RcsException;

    public static native int vshResetVideoDisplay(int displayType);

    public static native int vshSetBrightnessLevel(VshAssocHandle appHandle, VshAssocHandle sessHandle, int level) throws RcsException;

    public static native int vshSetCamOrientation(int orientation) throws RcsException;

    public static native int vshSetPhoneOrientation(int orientation);

    public static native int vshSetVideoCodecs(int codecType, String codecs) throws RcsException;

    /**
     * Takes an android.view.Surface plus five untyped int arguments and declares no checked
     * exception, so a failure can only surface through the returned int.
     */
    public static native int vshSetVideoDisplay(int displayType, Surface surface, int value1, int value2, int value3, int value4, int value5);

    public static native int vshSetZoomLevel(VshAssocHandle appHandle, VshAssocHandle sessHandle, int level) throws RcsException;

    public static native int vshStartRecording(VshAssocHandle appHandle, VshAssocHandle sessHandle, String recordPath, String recordInfo) throws RcsException;

    public static native int vshStartSession(VshAssocHandle appHandle, VshAssocHandle sessHandle, VshSessionStartParameters startParams) throws RcsException;

    public static native int vshStopRecording(VshAssocHandle appHandle, VshAssocHandle sessHandle) throws RcsException;

    public static native int vshStopSession(VshAssocHandle appHandle, VshAssocHandle sessHandle) throws RcsException;

    public static native int vshSwitchCamera(String camera, String option);

    private RcsVsh() {
    }

    public static void setNotifier(VshNotification notifier) {
        RcsVsh.notifier = notifier;
    }

    /**
     * Returns the live shared object, not a copy, so edits through it change later getter results.
     */
    public static VshAssocHandle getRegHandle() {
        return regHandle;
    }

    /**
     * Gives -1 only while regHandle is null; once created, an unset field reads 0. E.g. after only
     * setRegSvcHandle(9), getRegAppHandle returns 0.
     */
    public static int getRegAppHandle() {
        return regHandle != null ? regHandle.appHndl : -1;
    }

    public static int getRegSvcHandle() {
        return regHandle != null ? regHandle.svcHndl : -1;
    }

    /**
     * Lazy creation lets the two setters run in either order, each overwriting only its own field:
     * setRegAppHandle(2) then setRegSvcHandle(4) leaves the pair (2,4).
     */
    public static void setRegAppHandle(int aHndl) {
        if (regHandle == null) {
            regHandle = new VshAssocHandle();
        }
        regHandle.appHndl = aHndl;
    }

    public static void setRegSvcHandle(int sHndl) {
        if (regHandle == null) {
            regHandle = new VshAssocHandle();
        }
        regHandle.svcHndl = sHndl;
    }

    /**
     * Turns the checked RcsException from vshAppRegister into -1 after a debug log with an empty
     * tag; otherwise the native result passes through unchanged, and regHandle is left untouched.
     */
    public static int videoShareAppRegister(int aHndl, VshRegParams regParams) {
        int result = -1;
        try {
            return vshAppRegister(aHndl, regParams);
        } catch (RcsException e) {
            Log.d("", "Rcs Stack is not booted yet!");
            return result;
        }
    }

    /**
     * Pair of application and service handle ids whose equality and hash depend only on the two
     * public ints, so changing them while the object is held in a hash-based collection makes it
     * unfindable.
     */
    public static class VshAssocHandle {
        public int appHndl;
        public int svcHndl;

        public VshAssocHandle(int aHndl, int sHndl) {
            this.appHndl = aHndl;
            this.svcHndl = sHndl;
        }

        /**
         * Copies both ints so the new handle is independent of its source; a null argument throws
         * NullPointerException.
         */
        public VshAssocHandle(VshAssocHandle ishAssocHandle) {
            this.appHndl = ishAssocHandle.appHndl;
            this.svcHndl = ishAssocHandle.svcHndl;
        }

        public VshAssocHandle() {
        }

        /**
         * Any VshAssocHandle, including the VshRegHandle and VshSessHandle subclasses, equals
         * another when both ints match; null or other types give false.
         */
        public boolean equals(Object obj) {
            boolean isEqual = true;
            if (obj != null && (obj instanceof VshAssocHandle)) {
                VshAssocHandle oObject = (VshAssocHandle) obj;
                if (this.appHndl != oObject.appHndl || this.svcHndl != oObject.svcHndl) {
                    isEqual = false;
                }
                return isEqual;
            }
            isEqual = false;
            return isEqual;
        }

        /**
         * Sum of the two ints, consistent with equals; different pairs can collide, e.g. (0,5) and
         * (5,0) both give 5, and large values wrap on overflow.
         */
        public int hashCode() {
            return this.appHndl + this.svcHndl;
        }
    }

    /**
     * Adds nothing beyond VshAssocHandle; only the static type differs.
     */
    public static class VshRegHandle extends VshAssocHandle {
    }

    public static class VshSessHandle extends VshAssocHandle {
    }

    /**
     * File size is an int here, while IshInComingFileInfo uses a long, so values are not directly
     * interchangeable between the two.
     */
    public static class VshInComingFileInfo {
        public int iFileSize;
        public String sFileName;
        public String sFileType;
    }

    public static class VshIncomingSessInfo {
        public VshInComingFileInfo cFileInfo;
        public VshMediaType eVshType;
        public VshVideoResolutionType eResolutionType;
        public XanImsUri sRmtUri;
    }

    /**
     * Booleans start false; pAppId and pLclUserInfo stay null until assigned.
     */
    public static class VshRegParams {
        public String pAppId;
        public boolean bIsAppCsi = false;
        public XanImsUri pLclUserInfo;
        public boolean isDefault = false;
        public boolean bUseDefaultPUI = false;
    }

    public static class VshServiceInfo {
        public VshServiceIndication eVshServiceInd;
        public XanImsUri sRmtUri;
    }

    public static class VshSessInfo {
        public VshErrorReason eRsn;
        public XanImsUri sRmtUri;
    }

    /**
     * bRecord starts false and sFile null until the caller sets them.
     */
    public static class VshSessionDetails {
        public boolean bRecord;
        public String sFile;
    }

    /**
     * The nested URIs and session details are created with each instance, so callers can set their
     * fields at once without null checks; the two enum fields remain null until assigned.
     */
    public static class VshSessionStartParameters {
        public VshCallType eVshCallType;
        public VshMediaType eVshType;
        public XanImsUri localURI = new XanImsUri();
        public XanImsUri remoteURI = new XanImsUri();
        public VshSessionDetails sSessionData = new VshSessionDetails();
    }
}
