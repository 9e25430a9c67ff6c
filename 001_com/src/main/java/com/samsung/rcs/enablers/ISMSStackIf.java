/*
 * SMS stack lifecycle: init, then register or deregister the SMS application.
 */
package com.samsung.rcs.enablers;

public interface ISMSStackIf {
	public void init();
	public void registerSMSApp(int specId, SMSStackGenericIf.SMSRegParams smsRegParams);
	public void deRegisterSMSApp();
}
