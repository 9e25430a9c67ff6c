/*
 * Single-method accessor for the VoLTE association handle. Failure is declared as
 * InternalEngineException, unlike the IllegalStateException on ISisoAppRegisterer.getVolteHandle.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.samsung.rcs.enablers.VolteMediaSession.VolteAssocHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IVoLTEHandleGetter {
	
	VolteAssocHandle getVoLTEHandle() throws InternalEngineException;
}
