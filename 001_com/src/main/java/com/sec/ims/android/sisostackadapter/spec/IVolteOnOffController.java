/*
 * VoLTE counterpart of IRcsOnOffController. notifyVolteState brings the VoLTE side up or down, and
 * notifyStackReadiness starts or stops the stack. The inherited listeners report MODIFYING or
 * READY as this work proceeds.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IVolteOnOffController extends IRegistrationStateSupplier {

	/**
	 * - Start VoPSA, create Assoc Handlers and do the DB reload
	 * - Do the VOIP/VoLTE Profile reload, prepare common IMS configuration and signalling
	 * structures 
	 * 
	 * Passing false will result in:
	 * - Remove Assoc Handlers
	 * - Cleanly tear down existing dialogs
	 * - Wait for pending rasmis 
	 *  
	 * @param state True when want to start VoPSA otherwise false
	 */
	void notifyVolteState(boolean state);

	/**
	 * Start/stop stack
	 * @param state  True when want to start VoPSA otherwise stop it
	 */
	void notifyStackReadiness(boolean state);
	
}
