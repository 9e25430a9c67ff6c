/*
 * SMS event from the IMS side carrying a message ID, a reason code, raw payload bytes, a content
 * type, a call ID and a remote address, all fixed at construction. It inherits the base fields of
 * SMSEngineSessionEvent.
 */
package com.sec.ims.common.external.engine.sms.events;

public class SMSImsEvent extends SMSEngineSessionEvent{

    private final int messageID;

    private final int reasonCode;

    private final byte[] mData;

    private final String contentType;

    private final String callID;

    private final String remoteAddr;

    public SMSImsEvent(int appType, int evntType, int messageID, int reasonCode , byte[] data, String contentType, String callID, String remoteAddr){

        super(appType, evntType, messageID);

        // The byte array is stored by reference and not copied, so later changes by the caller
        // show through the getters.
        this.mData = data;
        this.messageID = messageID;
        this.reasonCode = reasonCode;
        this.contentType = contentType;
        this.callID = callID;
        this.remoteAddr = remoteAddr;
    }

    /**
     * getSMSImsEventData and getmData return the same array field.
     */
    public byte[] getSMSImsEventData() {
        return mData;
    }

    public byte[] getmData() {
        return mData;
    }

    public int getMessageID() {
        return messageID;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCallID() {
        return callID;
    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

}
