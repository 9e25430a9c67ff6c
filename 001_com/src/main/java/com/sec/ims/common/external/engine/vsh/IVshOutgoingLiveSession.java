package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Outgoing Video Share session Interface for Live Sreaming
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshOutgoingLiveSession extends IVshOutgoingSession {

    /**
     * Switch between front and rear camera
     *
     * @param callback for receiving success state
     */
    public void switchCameras(IVshSynchInvocationCallback callback);
}
