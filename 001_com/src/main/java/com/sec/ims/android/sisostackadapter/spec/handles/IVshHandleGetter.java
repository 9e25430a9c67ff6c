/*
 * Supplies only the Vsh association handle. Failure is declared as InternalEngineException, where
 * ISisoAppRegisterer declares IllegalStateException.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IVshHandleGetter {
	
	VshAssocHandle getVshInstanceHandle() throws InternalEngineException;
}
