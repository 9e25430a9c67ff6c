/*
 * Entry point for starting an outgoing file transfer: given the remote party's URI and an IFtFile,
 * it returns an IFtOutgoingSession whose send() begins the transfer, or throws
 * InternalEngineException. The annotation marks it for calls on the BUSINESS thread type.
 */
package com.sec.ims.common.external.engine.ft;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFtEngine {
    /**
     * Creates a new file transfer session for outgoing file transfer.
     * Throws {@link com.sec.ims.common.external.engine.InternalEngineException} in case of a failure.
     *
     * @param uri Uri of the remote party.
     * @param file Instance of a file to be transfered.
     * @return Outgoing session for the file transfer.
     * @throws InternalEngineException if file transfer could not be performed.
     */
    public IFtOutgoingSession createFileTransfer (URI uri, IFtFile file) throws InternalEngineException;
}
