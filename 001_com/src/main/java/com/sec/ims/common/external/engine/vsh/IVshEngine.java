package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * Video Share Engine
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshEngine {

    /**
     * Sets the orientation of the phone
     * @param orientation the phone should be set to
     * @throws InternalEngineException
     */
    void setPhoneOrientation(VshOrientation orientation) throws InternalEngineException;

    /**
     * Create a VSH session for live video streaming
     *
     * Creating 2 VSH sessions with the same remote URI is allowed
     * The engine may create a new session or return an existing one
     *
     * @param remoteUri URI of the remote party
     * @return an outgoing session
     * @throws InternalEngineException
     */
    IVshOutgoingLiveSession createLiveVshSession(URI remoteUri) throws InternalEngineException;

    /**
     * Create a VSH session for recorded video streaming
     *
     * The engine may create a new session or return an existing one
     *
     * @param recordedVideo
     * @param remoteUri URI of the remote party
     * @return an outgoing recorded session
     * @throws InternalEngineException
     */
    IVshOutgoingRecordedSession createRecordedVshSession(IVshRecordedVideo recordedVideo,
            URI remoteUri) throws InternalEngineException;
}
