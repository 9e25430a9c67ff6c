/*
 * Callbacks from an SMS stack: registration and deregistration results arrive with an
 * SMSAssocHandle, and one general event callback carries event id, error reason, status, TPDU,
 * SMSC address and date.
 */
package com.samsung.rcs.enablers;

public interface ISMSSessionRawEventCallBack {
	
	public void onSMSAppRegSuccess(SMSIMSSession.SMSAssocHandle associationHandle);	
	public void onSMSAppRegFailure(SMSIMSSession.SMSAssocHandle associationHandle);
	
	public void onSMSImsEvent(int eventId, int apiId, int errorReason, int statusCode, Object serviceSpecificData, String tpdu, String smscAddr, String date);

	public void onSMSAppDeRegSuccess(SMSIMSSession.SMSAssocHandle associationHandle);
	public void onSMSAppDeRegFailure(SMSIMSSession.SMSAssocHandle associationHandle);	
	
}
