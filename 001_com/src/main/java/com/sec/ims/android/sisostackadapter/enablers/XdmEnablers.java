/*
 * Exposes the static RcsXdm entry points as instance methods on a Guice singleton, so callers can
 * depend on an injected object instead of the static class. Each method passes its arguments
 * straight to the RcsXdm method of the same name and returns that method's result unchanged.
 * Nothing is validated, cached or converted here, and a thrown RcsException reaches the caller as
 * is.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EABContactInfo;
import com.samsung.rcs.enablers.ImsSvcEABResultCode;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABAppConnHndl;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsXdm;
import com.samsung.rcs.enablers.RcsXdm.XdmResultCode;
import com.samsung.rcs.enablers.VAR_StringArray;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.samsung.rcs.enablers.XdmNotification;
import com.sec.ims.android.sisostackadapter.apps.PresenceApp.XdmIconInfo;

@Singleton
public class XdmEnablers {

    /**
     * Passes cb to RcsXdm.setNotifier. XdmNotficationListenerDispatcher implements XdmNotification
     * and is one object that can be given here.
     */
    public void setXdmNotifier(XdmNotification cb) {
        RcsXdm.setNotifier(cb);
    }

    /**
     * Forwards to RcsXdm.xdmRegisterNative; any RcsException it throws propagates to the caller.
     */
    public void xdmRegisterNative() throws RcsException {
        RcsXdm.xdmRegisterNative();
    }

    /**
     * The URI and list name are not checked for null or empty here; the ImsSvcEABResultCode from
     * RcsXdm is returned as is.
     */
    public ImsSvcEABResultCode xdmAddContact(ImsSvcEABAppConnHndl hAppHndl, XanImsUri contactUri, String contactListName) throws RcsException {
        return RcsXdm.xdmAddContact(hAppHndl, contactUri, contactListName);
    }

    /**
     * Hands over the whole XanImsUriList in a single call instead of looping over xdmAddContact.
     */
    public ImsSvcEABResultCode xdmAddMultipleContact(ImsSvcEABAppConnHndl hAppHndl, XanImsUriList contactList, String listName) throws RcsException {
        return RcsXdm.xdmAddMultipleContact(hAppHndl, contactList, listName);
    }

    public ImsSvcEABResultCode xdmAddContactList(ImsSvcEABAppConnHndl hAppHndl, String displayName, String listName) throws RcsException {
        return RcsXdm.xdmAddContactList(hAppHndl, displayName, listName);
    }

    public ImsSvcEABResultCode xdmDeleteContact(ImsSvcEABAppConnHndl hAppHndl, XanImsUri contactUri, String contactListName) throws RcsException {
        return RcsXdm.xdmDeleteContact(hAppHndl, contactUri, contactListName);
    }

    public ImsSvcEABResultCode xdmDeleteContactList(ImsSvcEABAppConnHndl hAppHndl, String contactListName) throws RcsException {
        return RcsXdm.xdmDeleteContactList(hAppHndl, contactListName);
    }

    /**
     * contactInfo is the caller's own EABContactInfo object, passed to RcsXdm by reference.
     */
    public ImsSvcEABResultCode xdmGetContactFromList(ImsSvcEABAppConnHndl hAppHndl, XanImsUri contactUri, String listName, EABContactInfo contactInfo) throws RcsException {
        return RcsXdm.xdmGetContactFromList(hAppHndl, contactUri, listName, contactInfo);
    }

    /**
     * displayNameArray is the caller's VAR_StringArray, passed through by reference like uriArray
     * in xdmGetListContacts.
     */
    public ImsSvcEABResultCode xdmGetContactListNames(ImsSvcEABAppConnHndl hAppHndl, VAR_StringArray displayNameArray) throws RcsException {
        return RcsXdm.xdmGetContactListNames(hAppHndl, displayNameArray);
    }

    public ImsSvcEABResultCode xdmGetListContacts(ImsSvcEABAppConnHndl hAppHndl, String listName, VAR_StringArray uriArray) throws RcsException {
        return RcsXdm.xdmGetListContacts(hAppHndl, listName, uriArray);
    }

    public ImsSvcEABResultCode xdmModifyContactListProperties(ImsSvcEABAppConnHndl hAppHndl, String contactListNewDisplayName, String contactListName) throws RcsException {
        return RcsXdm.xdmModifyContactListProperties(hAppHndl, contactListNewDisplayName, contactListName);
    }

    public ImsSvcEABResultCode xdmModifyContactProperties(ImsSvcEABAppConnHndl hAppHndl, XanImsUri contactUri, String contactListName) throws RcsException {
        return RcsXdm.xdmModifyContactProperties(hAppHndl, contactUri, contactListName);
    }

    /**
     * Fetches the presence icon
     */
    public ImsSvcEABResultCode xdmFetchPresIcon(ImsSvcEABAppConnHndl hAppHndl, XdmIconInfo iconInfo) throws RcsException {
        return RcsXdm.xdmFetchPresIcon(hAppHndl, iconInfo);
    }

    /**
     * Unlike the other operations, this takes a plain int handle, returns XdmResultCode and
     * declares no RcsException.
     */
    public XdmResultCode xdmResetUserData(int handle) {
        return RcsXdm.xdmResetUserData(handle);
    }

    /**
     * Upload Presence Shared Icon - changes the value of the shared icon present for the user.
     */
    public XdmResultCode xdmUploadPresIcon(ImsSvcEABAppConnHndl hAppHndl, String path, String filename, String description) {
        // Also returns XdmResultCode without declaring RcsException; path, filename and
        // description are forwarded unchanged.
        return RcsXdm.xdmUploadPresIcon(hAppHndl, path, filename, description);
    }
}
