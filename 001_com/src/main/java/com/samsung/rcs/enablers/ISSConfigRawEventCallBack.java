/*
 * Callbacks for the SSConfig stack: registration success with an association handle, then events
 * with an extended id, status and service data.
 */
package com.samsung.rcs.enablers;

public interface ISSConfigRawEventCallBack {
 
	
	public abstract void onSSConfigAppRegSucess(SSConfigStackInterface.SSConfigAssocHandle associationHandler);
	
	public abstract void onSSConfigEvent(int eventId, int extendedEventId, int statusCode,
			Object serviceSpecificData);

	
}
