/*
 * Exposes the image-share native calls as static JNI methods and keeps a process-wide registration
 * handle pair beside them. The session calls (start, accept, reject, cancel, stop) take
 * IshAssocHandle values, and registration takes a plain int handle with an IshRegParams. The
 * shared regHandle is static state: the setters create it on first use and fill one field each,
 * and the getters read it back or give -1 while it is null. Nothing in this class copies a
 * registration result into regHandle; that link is left to callers. The nested enums and
 * public-field classes are the parameter and status types these calls and their users exchange.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class RcsIsh {
    /**
     * Same value as the literal -1 returned by getRegAppHandle, getRegSvcHandle and
     * imageShareAppRegister; those methods use the literal, so keep the two in step if either is
     * changed.
     */
    public static final int INVALID_HANDLE = -1;
    /**
     * One notifier for the whole process; setNotifier overwrites it, with no null check, so the
     * last caller wins.
     */
    private static IshNotification notifier;
    /**
     * Public and mutable, so outside code can replace or edit it directly and bypass the lazy
     * creation in the setters; null means neither setter has run yet.
     */
    public static IshAssocHandle regHandle;

    public enum IshAppType {
        ISH_APPTYPE_CSI,
        ISH_APPTYPE_NONCSI
    }

    public enum IshRejectReason {
        ISH_REJECT_REASON_DEFAULT,
        ISH_REJECT_REASON_NOANSWER,
        ISH_REJECT_REASON_USR_BUSY,
        ISH_REJECT_REASON_DVC_FAILED
    }

    public enum IshServiceIndication {
        ISH_SERVICE_READY_IND,
        ISH_SERVICE_NOT_READY_IND,
        ISH_BD_SERVICE_READY_IND,
        ISH_BD_SERVICE_NOT_READY_IND
    }

    public enum IshImageType {
        ISH_IMAGETYPE_LIVE,
        ISH_IMAGETYPE_STORED
    }

    /**
     * Constants take their ordinal() from declaration order, so inserting or reordering entries
     * shifts every later ordinal.
     */
    public enum IshErrorReason {
        ISH_RSN_NONE,
        ISH_RSN_USERBUSY,
        ISH_RSN_TEMPNOTAVAIL,
        ISH_RSN_REQTIMEOUT,
        ISH_RSN_USERNOTFOUND,
        ISH_RSN_CANCEL,
        ISH_RSN_REJECT,
        ISH_RSN_RSRCUNAVAILABLE,
        ISH_RSN_INTERNAL,
        ISH_RSN_FILEIOERR,
        ISH_RSN_REMOTECONNCLOSE,
        ISH_RSN_TRANSFERCOMPLETE,
        ISH_RSN_FORMAT_NOT_SUPPORTED,
        ISH_RSN_ACKTIMEOUT,
        ISH_RSN_FORBIDDEN,
        ISH_RSN_NOT_REACHABLE,
        ISH_RSN_DATA_BEARER_LOST
    }

    public enum IshCallType {
        ISH_CALL_TYPE_ONE_ONE,
        ISH_CALL_TYPE_ONE_MANY,
        ISH_CALL_TYPE_MANY_ONE
    }

    public enum IshNotifyEventType {
        ISH_NTFY_NONE,
        ISH_NTFY_SESSESTABLISHREQ_IND,
        ISH_NTFY_SESSESTABLISHSUCC_IND,
        ISH_NTFY_SESSIONREL_IND,
        ISH_NTFY_TRANSFER_STATUS,
        ISH_NTFY_SERVICE_IND
    }

    public enum IshStatusEventType {
        ISH_STATUS_NONE,
        ISH_STATUS_SESS_START_RMT_RINGING,
        ISH_STATUS_APPREG_SUCC,
        ISH_STATUS_APPREG_FAIL,
        ISH_STATUS_APPDEREG_SUCC,
        ISH_STATUS_APPDEREG_FAIL,
        ISH_STATUS_SESS_START_SUCC,
        ISH_STATUS_SESS_START_FAIL_REDIRECTREQ,
        ISH_STATUS_SESS_CANCEL_SUCC,
        ISH_STATUS_SESS_CANCEL_FAIL,
        ISH_STATUS_SESS_REJECT_SUCC,
        ISH_STATUS_SESS_REJECT_FAIL,
        ISH_STATUS_SESS_ABORT_SUCC,
        ISH_STATUS_SESS_ABORT_FAIL,
        ISH_STATUS_IMAGE_DELIVERY_SUCCESS,
        ISH_STATUS_IMAGE_DELIVERY_FAIL
    }

    public enum IshResCode {
        ISH_RESCODE_FAILURE,
        ISH_RESCODE_SUCCESS
    }

    /**
     * Native JNI entry points; each returns an int and may throw the checked RcsException, which
     * callers must handle themselves except when registering through imageShareAppRegister.
     */
    public static native int ishAcceptSession(IshAssocHandle appHandle, IshAssocHandle sessHandle, IshSessionAcceptParameters acceptParams) throws RcsException;

    public static native int ishAppDeRegister(IshAssocHandle appHandle) throws RcsException;

    /**
     * Unlike the session calls, registration takes the application handle as a plain int rather
     * than an IshAssocHandle.
     */
    public static native int ishAppRegister(int appHndl, IshRegParams regParams) throws RcsException;

    public static native int ishCancelSession(IshAssocHandle appHandle, IshAssocHandle sessHandle) throws RcsException;

    public static native int ishRejectSession(IshAssocHandle appHandle, IshAssocHandle sessHandle, IshRejectReason rejectReason) throws RcsException;

    public static native int ishStartSession(IshAssocHandle appHandle, IshAssocHandle sessHandle, IshSessionStartParameters startParams) throws RcsException;

    public static native int ishStopSession(IshAssocHandle appHandle, IshAssocHandle sessHandle) throws RcsException;

    private RcsIsh() {
    }

    public static void setNotifier(IshNotification notifier) {
        RcsIsh.notifier = notifier;
    }

    /**
     * Returns the live shared object, not a copy, so edits made through it change later
     * getRegAppHandle and getRegSvcHandle results.
     */
    public static IshAssocHandle getRegHandle() {
        return regHandle;
    }

    /**
     * Gives -1 only while regHandle is null; once it exists an unset field reads as the int
     * default 0. E.g. after only setRegAppHandle(5), getRegSvcHandle returns 0, not -1.
     */
    public static int getRegAppHandle() {
        return regHandle != null ? regHandle.appHndl : -1;
    }

    public static int getRegSvcHandle() {
        return regHandle != null ? regHandle.svcHndl : -1;
    }

    /**
     * Creating regHandle on demand lets the two setters run in either order, each overwriting only
     * its own field: setRegSvcHandle(7) then setRegAppHandle(3) leaves appHndl 3 and svcHndl 7.
     */
    public static void setRegAppHandle(int aHndl) {
        if (regHandle == null) {
            regHandle = new IshAssocHandle();
        }
        regHandle.appHndl = aHndl;
    }

    public static void setRegSvcHandle(int sHndl) {
        if (regHandle == null) {
            regHandle = new IshAssocHandle();
        }
        regHandle.svcHndl = sHndl;
    }

    /**
     * Turns the checked RcsException from ishAppRegister into a -1 result after a debug log with
     * an empty tag; on success the native return value passes through unchanged. It does not touch
     * regHandle.
     */
    public static int imageShareAppRegister(int aHndl, IshRegParams appRegParam) {
        int result = -1;
        try {
            return ishAppRegister(aHndl, appRegParam);
        } catch (RcsException e) {
            Log.d("", "Rcs Stack is not booted yet!");
            return result;
        }
    }

    /**
     * Pair of application and service handle ids whose equality and hash depend only on the two
     * public ints, so changing them while the object sits in a hash-based collection makes it
     * unfindable.
     */
    public static class IshAssocHandle {
        public int appHndl;
        public int svcHndl;

        public IshAssocHandle(int aHndl, int sHndl) {
            this.appHndl = aHndl;
            this.svcHndl = sHndl;
        }

        /**
         * Copies both ints so the new handle is independent of the source; a null argument throws
         * NullPointerException.
         */
        public IshAssocHandle(IshAssocHandle appHandle) {
            this.appHndl = appHandle.appHndl;
            this.svcHndl = appHandle.svcHndl;
        }

        public IshAssocHandle() {
        }

        /**
         * Any IshAssocHandle, including the IshRegHandle and IshSessHandle subclasses, compares
         * equal when both ints match; null or any other type gives false.
         */
        public boolean equals(Object obj) {
            boolean isEqual = true;
            if (obj != null && (obj instanceof IshAssocHandle)) {
                IshAssocHandle oObject = (IshAssocHandle) obj;
                if (this.appHndl != oObject.appHndl || this.svcHndl != oObject.svcHndl) {
                    isEqual = false;
                }
                return isEqual;
            }
            isEqual = false;
            return isEqual;
        }

        /**
         * Sum of the two ints, consistent with equals; different pairs can share a hash, e.g.
         * (1,2) and (2,1) both give 3, and large values wrap on overflow.
         */
        public int hashCode() {
            return this.appHndl + this.svcHndl;
        }
    }

    /**
     * Adds no fields or behaviour; it differs from IshAssocHandle only in static type.
     */
    public static class IshRegHandle extends IshAssocHandle {
    }

    public static class IshSessHandle extends IshAssocHandle {
    }

    /**
     * File size is a long here, while the video-share counterpart uses an int.
     */
    public static class IshInComingFileInfo {
        public long iFileSize;
        public String sFileName;
        public String sFileType;
    }

    public static class IshInComingSessInfo {
        public IshInComingFileInfo cFileInfo;
        public XanImsUri sRmtUri;
    }

    /**
     * Booleans start false; pAppId and pLclUserInfo stay null until assigned.
     */
    public static class IshRegParams {
        public String pAppId;
        public boolean bIsAppCsi = false;
        public XanImsUri pLclUserInfo;
        public boolean isDefault = false;
        public boolean bUseDefaultPUI = false;
    }

    public static class IshFileTransStatus {
        public int iDataTrans_Rcvd;
        public long iFileSize;
    }

    public static class IshAppStatusData {
        public IshSessInfo cSessStatusInfo;
        public IshAssocHandle iSvcAppHdlInfo;
        public IshAssocHandle iSvcSessHndlInfo;
        public IshStatusEventType eType;
    }

    /**
     * Every field starts null, unlike the video-share start parameters, which create their nested
     * objects up front.
     */
    public static class IshSessionStartParameters {
        public IshImageType eIshType;
        public XanImsUri remoteURI;
        public String sFileWithPath;
    }

    public static class IshSessionAcceptParameters {
        public String sFileWithPath;
    }

    public static class IshSessInfo {
        public IshErrorReason eRsn;
    }

    public static class IshServiceStatusInfo {
        public IshServiceIndication eStatus;
        public String sRmtTelNo;
        public XanImsUri sRmtUri;
    }
}
