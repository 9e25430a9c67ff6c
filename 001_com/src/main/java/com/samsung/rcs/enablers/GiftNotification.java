/*
 * Base class for a GIFT application listener. It holds the app handle, app id and user identity
 * settings, while subclasses implement the response callback, keyed by message handle, and the
 * indication callback, which carries the to or flat URI, the From URI and a payload.
 */
package com.samsung.rcs.enablers;

public abstract class GiftNotification {

    public int iAppHndl;
    public String pAppId;

    public boolean bUseDefaultPUI;
    public XanImsUri stUserId;
    public boolean isDefault;

    public void setUserId(XanImsUri stUserId) {
        this.stUserId = stUserId;
    }

    /**
     * Defaults select the default identity; setUserId only stores a URI and does not clear
     * bUseDefaultPUI or isDefault.
     */
    public GiftNotification() {
        iAppHndl = 4;
        pAppId = "org.jsr281.GIFT";
        bUseDefaultPUI = true;
        isDefault = true;
    }

    public enum ImsSvcGiftResponseType {
        // Invalid response
        IMS_SVC_GIFT_RSP_INVALID,
        // Application registration success response
        IMS_SVC_GIFT_RSP_APPCONN_CREATE_SUCCESS,
        // Application registration failure response
        IMS_SVC_GIFT_RSP_APPCONN_CREATE_FAIL,
        // Deregistration success response
        IMS_SVC_GIFT_RSP_APPCONN_REMOVE_SUCCESS,
        // Deregistration failure response
        IMS_SVC_GIFT_RSP_APPCONN_REMOVE_FAIL,
        // Application message success response
        IMS_SVC_GIFT_RSP_MSG_SEND_SUCCESS,
        // Application message failure response
        IMS_SVC_GIFT_RSP_MSG_SEND_FAILED,
    }

    public enum ImsSvcGiftIndicationType {
        // Invalid indication.
        IMS_SVC_GIFT_IND_INVALID,
        // Incoming application message indication
        IMS_SVC_GIFT_IND_MESSAGE_RECEIVED,
        // IMDN indication.
        IMS_SVC_GIFT_IND_IMDN_RECEIVED,
        // Unsolicited service indication.
        IMS_SVC_GIFT_IND_SERVICE_STATUS,
        // Deregistered from network indication.
        IMS_SVC_GIFT_IND_DEREG_FROM_NETWORK,
        // Service deinitialized indication.
        IMS_SVC_GIFT_IND_SVC_DEINITIALIZED,
    }

    abstract public void ImsSvcGiftResponseCallback(int hAppMsgHndl);

    abstract public void ImsSvcGiftIndicationCallback( int bIsTelUri, String pToOrFlatUri, String pFromUri,
            String hPayload);

    /**
     * Inner non-static class, so creating one requires an enclosing GiftNotification instance.
     */
    public class ImsSvcGiftAppNotifyInfo {
        public int hMessage;
    }
}
