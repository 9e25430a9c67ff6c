package com.sec.ims.android.sisostackadapter.spec;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Interface for providing RCS common state to the modules
 */
@InvokableIn(thread=ThreadType.BUSINESS)
public interface IRcsOnOffController extends IRegistrationStateSupplier {
	/**
	 * - Start TAPA and do the DB reload
	 * - Do the VOIP Profile reload which will trigger registration to start
	 * 
	 * Passing false will result in:
	 * - Cleanly tear down existing dialogs
	 * - Wait for pending rasmis
	 * - Notify DM about stack being ready
	 * 
	 * @param state True when want to start TAPA and register otherwise false
	 */
	void notifyRcsState(boolean state);
	
	/**
	 * Start/stop stack
	 * 
	 * On start:
	 * - start DM and trigger initial registration flow
	 * On stop:
	 * - forcefully deregister
	 * 
	 * @param state True when DM want to start stack otherwise stop it
	 */
	void notifyStackReadiness(boolean state);
}
