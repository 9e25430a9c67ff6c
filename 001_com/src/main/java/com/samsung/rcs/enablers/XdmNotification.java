/*
 * Declares callbacks for XDM operation results. Most methods carry an application handle and a
 * transaction id so the caller can match each response to its request. Contact add and delete
 * results also carry an update type. The icon upload result carries neither handle nor transaction
 * id.
 */
package com.samsung.rcs.enablers;

public interface XdmNotification {

   void xdmResponseAddContactList(int iAppHandle, int transID, boolean isSuccess, String listUri);
   
   void xdmResponseDeleteContactList(int iAppHandle, int transID, boolean isSuccess, String listUri);

   void xdmResponseModifyContactListProperties(int iAppHandle, int transID, boolean isSuccess, String listUri);

   void xdmResponseAddContact(int iAppHandle, int transID, boolean isSuccess, String listUri, String contactUri,
           RcsXdm.ImsSvcEABListUpdateType changeType);

   void xdmResponseDeleteContact(int iAppHandle, int transID, boolean isSuccess, String listUri, String contactUri,
           RcsXdm.ImsSvcEABListUpdateType changeType);
   
   void xdmResponseUploadPresIcon(boolean bIconUploaded, String PresID);

   void xdmResponseFetchPresIcon(int iAppHandle, int transID, boolean bIconFetched, String PresID);

   void xdmModifyContactProperties(int iAppHandle, int transID, boolean isSuccess,String PresId);
}
