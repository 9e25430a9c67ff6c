/*
 * SMS session operations: set the indication listener, send a message as a TPDU with an SMSC
 * address, and answer a received message.
 */
package com.samsung.rcs.enablers;

public interface ISMSIMSSession {
	public void setSMSIMSIndListener( ISMSSessionRawEventCallBack cbk);
	public void sendSMSResponse(int messageId, int error_code, String msisdn);
	public void sendMessage(String tpdu, String smscAddr, byte[] byte_data, boolean reportRequest, String messageId);
}
