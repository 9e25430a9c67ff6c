/*
 * Single-method accessor for the EAB connection handle. Unlike ISisoAppRegisterer.getEabHandle, it
 * declares InternalEngineException rather than IllegalStateException.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABAppConnHndl;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IEabHandleGetter {
	
	ImsSvcEABAppConnHndl getEabHandle() throws InternalEngineException;
}
