/*
 * Supplies the IM instance handle as a plain int. Failure is declared as InternalEngineException
 * rather than encoded in the value.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IImHandleGetter {
	
	int getImInstanceHandle() throws InternalEngineException;
}
