/*
 * Raw callbacks from a VoLTE session stack: registration and deregistration results come with a
 * VolteAssocHandle, while IMS events and notifications carry plain int app and session handles
 * with reason, status and notification data.
 */
package com.samsung.rcs.enablers;

public interface IVolteSessionRawEventCallBack {
	
	public void onVolteAppRegSucess(VolteMediaSession.VolteAssocHandle associationHandle);	

	public void onVolteAppRegFailure(VolteMediaSession.VolteAssocHandle associationHandle);
	 
	
	public void onVolteAppDeRegSuccess(VolteMediaSession.VolteAssocHandle associationHandle);
	public void onVolteAppDeRegFailure(VolteMediaSession.VolteAssocHandle associationHandle);

	
	public void onImsEvent(int appHandle, int sessionHandle,int reason, int statusCode, Object data );
			
	public void onNotifyEvent(int appHandle, int notifyType, int sessionHandle, int noSuppContacts, int[] codeArray, String[] contactArray );


}
