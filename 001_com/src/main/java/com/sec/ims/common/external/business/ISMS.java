/*
 * Declares the SMS over IMS surface: event types carrying session details, with IMS events adding
 * a raw byte payload, and calls to send a message or answer one.
 */
package com.sec.ims.common.external.business;

public interface ISMS {

    /**
     *
     * Interface for sending the options and response module related data to
     * IMS.
     *
     */
    interface SMSModuleSessionEvent {
        public int getAppType();

        public int getEventType();

        public int getSessionId();

        public String getContentType();

        public String getRemoteAddr();

        public String getCallID();

        public int getReasonCode();

        public int getMessageID();
    }

    interface SMSModuleIMSEvent extends SMSModuleSessionEvent {
        /**
         * The payload is a byte array with no declared format, so whoever receives it must know
         * how to parse it.
         */
        public byte[] getSMSImsEventData();
    }

    /**
     * The response carries only numeric codes and a call id string, with no message body.
     */
    public void sendSMSResponse(int messageID, int reasonCode, String callID);

    // recipient,contentType,payload - session based parameter
    // messageID,storeFlag - non-session based param
    public void sendMessage(String recipient, String contentType, byte[] payload,
            boolean storeFlag, String callID);

}
