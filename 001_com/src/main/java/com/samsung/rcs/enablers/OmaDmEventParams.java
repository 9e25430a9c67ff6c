/*
 * Public string fields for SMS and timer settings, all null until assigned.
 */
package com.samsung.rcs.enablers;

public class OmaDmEventParams {
	
	public String pSMSFormat;
	public String pSMSUICC;
	public String pSmsOverIMSEnable;
	public String pTimerT1;
	public String pTimerT2;
	public String pTimerTF;

}
