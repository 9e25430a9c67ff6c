/*
 * Creates an outgoing session to a remote URI for a file. It is annotated for the BUSINESS thread,
 * and failures raise InternalEngineException.
 */
package com.sec.ims.common.external.engine.ish;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshEngine
{
    public IIshOutgoingSession createIshSession(URI uri, IIshFile file) throws InternalEngineException;
}
