/*
 * Single-method accessor for the Ish association handle. It declares InternalEngineException,
 * whereas the matching ISisoAppRegisterer getter declares IllegalStateException.
 */
package com.sec.ims.android.sisostackadapter.spec.handles;

import com.samsung.rcs.enablers.RcsIsh.IshAssocHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IIshHandleGetter {
	
	IshAssocHandle getIshInstancehandle() throws InternalEngineException;
}
