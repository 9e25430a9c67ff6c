/*
 * Exposes a two-value registration state, MODIFYING or READY, with change listeners. The callback
 * carries no arguments, so a notified listener learns the new value by calling
 * getRegistrationState.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IRegistrationStateSupplier {
	
	interface IRegistrationStatusListener {
		void onRegistrationStatusChange();
	}
	
	enum RegistrationState {
		MODIFYING,
		READY
	}
	
	void addRegistrationStateListener(IRegistrationStatusListener listener);
	
	void removeRegistrationStateListener(IRegistrationStatusListener listener);
	
	RegistrationState getRegistrationState();
}
