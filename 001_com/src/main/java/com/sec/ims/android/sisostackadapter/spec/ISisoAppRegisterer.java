/*
 * Requests application registration for a core service and hands out the stack handles used
 * afterward. These are association handles for VoLTE, SMS, Vsh, Ish and EnContacts, connection
 * handles for EAB and EUC, and int instance handles for FT and IM. Each getter declares
 * IllegalStateException for a call made when its handle cannot be supplied.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.samsung.rcs.enablers.EnContactsStackInterface.EnContactsAssocHandle;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABAppConnHndl;
import com.samsung.rcs.enablers.RcsEuc.ImsSvcEUCAppConnHndl;
import com.samsung.rcs.enablers.RcsIsh.IshAssocHandle;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.SMSIMSSession.SMSAssocHandle;
import com.samsung.rcs.enablers.VolteMediaSession.VolteAssocHandle;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISisoAppRegisterer {
	
	/**
	 * This only issues the request and returns nothing. The resulting handles are read later
	 * through the getters below.
	 */
	void requestAppRegistration(CoreService coreService);

	ImsSvcEABAppConnHndl getEabHandle() throws IllegalStateException;

	VolteAssocHandle getVolteHandle() throws IllegalStateException;
	
	SMSAssocHandle getSMSHandle() throws IllegalStateException;
	
	int getFtInstanceHandle() throws IllegalStateException;

	int getImInstanceHandle() throws IllegalStateException;

	VshAssocHandle getVshInstanceHandle() throws IllegalStateException;

	ImsSvcEUCAppConnHndl getEucHandle() throws IllegalStateException;

	IshAssocHandle getIshInstanceHandle() throws IllegalStateException;

	EnContactsAssocHandle getEnContactsHandle() throws IllegalStateException;
}
