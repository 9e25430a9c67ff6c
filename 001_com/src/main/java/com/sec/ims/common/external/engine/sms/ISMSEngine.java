/*
 * Sends an SMS over IMS, and sends a response for a message identified by its message ID and call
 * ID.
 */
package com.sec.ims.common.external.engine.sms;

public interface ISMSEngine {
    void sendMessage(String callId, String content, byte[] data, boolean toSMSC, String remoteUri);
    void sendSMSResponse(int messageID, int reasonCode, String callID);
}
