/*
 * Defines the end-user confirmation message model and the callbacks that report app connection
 * create and remove results, response send results and incoming persistent, volatile, notification
 * and acknowledgement messages. Every callback carries the connection handle, so a listener can
 * tell connections apart.
 */
package com.samsung.rcs.enablers;

public interface EndUserConfirmationInterface {

    /**
     * Common header plus localized subject and text lists, each ImsLanguageString pairing a
     * language tag with text.
     */
    public static abstract class Message {
        public XanImsUri pFromHdr;
        public XanImsUri pToHdr;
        public String pId;
        public String pReason;
        public ImsLanguageString[] subjects;
        public ImsLanguageString[] texts;
    };

    public static class ImsLanguageString {
        public String pLang;
        public String pText;
    };

    public static class PersistentMessage extends Message {
        public ImsLanguageString[] acceptButtons;
        public ImsLanguageString[] rejectButtons;
        public boolean pin;
        public boolean externalEucr;
    };

    /**
     * Inherits accept and reject buttons, pin and externalEucr from PersistentMessage and adds
     * only a timeout.
     */
    public static class VolatileMessage extends PersistentMessage {
        public int iTimeout;
    };

    class NotificationMessage extends EndUserConfirmationInterface.Message {
        //The NotificationMessage can have more than one OK button
        public EndUserConfirmationInterface.ImsLanguageString[] okButtons;
    }

    /**
     * status has package access, so only classes in this package can read or set it.
     */
    class AcknowledgementMessage extends EndUserConfirmationInterface.Message {
        String status;
    }

    void IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle);

    void IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle);

    void IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle);

    void IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle);

    /**
     * Send results also carry hAppMsgHndl to identify which response they refer to.
     */
    void IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, int hAppMsgHndl);
    void IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, int hAppMsgHndl);

    void IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, PersistentMessage pPersistentMsg);

    void IMS_SVC_EUC_IND_VOLATILE_MESSAGE(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, VolatileMessage pVolatileMsg);

    void IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE (RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, NotificationMessage pNotification);

    public void IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(RcsEuc.ImsSvcEUCAppConnHndl appConnHandle, AcknowledgementMessage pAck);

}
