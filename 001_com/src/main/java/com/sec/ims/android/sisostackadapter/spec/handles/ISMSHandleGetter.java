/*
 * Supplies only the SMS association handle. Failure is declared as InternalEngineException, unlike
 * the IllegalStateException on ISisoAppRegisterer.getSMSHandle.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.samsung.rcs.enablers.SMSIMSSession.SMSAssocHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISMSHandleGetter {
	
	SMSAssocHandle getSMSHandle() throws InternalEngineException;
}
