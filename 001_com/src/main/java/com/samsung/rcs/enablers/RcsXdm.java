/*
 * Declares the JNI entry points for XDM contact-list work: adding, removing, reading and modifying
 * contacts and named lists, and uploading or fetching a presence icon. Every list and contact call
 * takes the RcsCapEx.ImsSvcEABAppConnHndl connection handle first, reports an ImsSvcEABResultCode
 * and may throw RcsException. The reset and icon-upload calls return an XdmResultCode instead. The
 * class holds no instance state; its only mutable state is the static notifier set through
 * setNotifier.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.android.sisostackadapter.apps.PresenceApp;

public class RcsXdm {
    /**
     * Static, so one notifier is shared by the whole process; setNotifier replaces it and nothing
     * in this class clears it.
     */
    private static XdmNotification notifier;

    public static enum ImsSvcEABListUpdateType {
        IMS_SVC_EAB_UPDATE_ELEMENT,
        IMS_SVC_EAB_UPDATE_DOCUMENT;

        private ImsSvcEABListUpdateType() {
        }
    }

    public static enum XdmResultCode {
        IMS_SVC_XDM_SUCCESS,
        IMS_SVC_XDM_FAILURE,
        IMS_SVC_XDM_FAILURE_INVALID_CONTACT_HANDLE,
        IMS_SVC_XDM_FAILURE_INVALID_CONTACT_LIST_HANDLE,
        IMS_SVC_XDM_FAILURE_INVALID_GROUP_HANDLE;

        private XdmResultCode() {
        }
    }

    /**
     * Carries the list name, whether a whole document or a single element changed, and the
     * affected URI.
     */
    public class XdmResponseCallbackData {
        public String listName;
        public ImsSvcEABListUpdateType listUpdateType;
        public String uri;
    }

    public static native ImsSvcEABResultCode xdmAddContact(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            XanImsUri xanImsUri, String listName) throws RcsException;

    public static native ImsSvcEABResultCode xdmAddContactList(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            String listName, String properties) throws RcsException;

    public static native ImsSvcEABResultCode xdmAddMultipleContact(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            XanImsUriList xanImsUriList, String listName) throws RcsException;

    public static native ImsSvcEABResultCode xdmDeleteContact(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            XanImsUri xanImsUri, String listName) throws RcsException;

    public static native ImsSvcEABResultCode xdmDeleteContactList(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            String listName) throws RcsException;

    public static native ImsSvcEABResultCode xdmFetchPresIcon(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            PresenceApp.XdmIconInfo xdmIconInfo) throws RcsException;

    public static native ImsSvcEABResultCode xdmGetContactFromList(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            XanImsUri xanImsUri, String listName, EABContactInfo contactInfo) throws RcsException;

    /**
     * listNames is a VAR_StringArray holder, so the names travel through its array field rather
     * than the return value; xdmGetListContacts uses the same pattern for contacts.
     */
    public static native ImsSvcEABResultCode xdmGetContactListNames(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            VAR_StringArray listNames) throws RcsException;

    public static native ImsSvcEABResultCode xdmGetListContacts(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            String listName, VAR_StringArray contacts) throws RcsException;

    public static native ImsSvcEABResultCode xdmModifyContactListProperties(
            RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl, String listName, String properties)
            throws RcsException;

    public static native ImsSvcEABResultCode xdmModifyContactProperties(
            RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl, XanImsUri xanImsUri, String properties)
            throws RcsException;

    public static native void xdmRegisterNative() throws RcsException;

    public static native XdmResultCode xdmResetUserData(int value);

    public static native XdmResultCode xdmUploadPresIcon(RcsCapEx.ImsSvcEABAppConnHndl imsSvcEABAppConnHndl,
            String param1, String param2, String param3);

    /**
     * Private so that the class is used only through its static methods.
     */
    private RcsXdm() {
    }

    /**
     * Overwrites any earlier notifier; passing null leaves the field null.
     */
    public static void setNotifier(XdmNotification xdmNotification) {
        notifier = xdmNotification;
    }
}
