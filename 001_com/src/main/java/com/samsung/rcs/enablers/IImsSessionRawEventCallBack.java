/*
 * Raw callbacks for IMS session notifications and events, each tagged with an app id and a request
 * id.
 */
package com.samsung.rcs.enablers;

public interface IImsSessionRawEventCallBack {

	public void onNotifyEvent(int appId, int notifyType, int serviceType, int requestId, int[] noSuppServiceTypeArray, String[] callIdList);
	
	public void onImsEvent(int appId, int eventId, int requestId, int statusCode ,Object serviceSpecificData);
	
}
