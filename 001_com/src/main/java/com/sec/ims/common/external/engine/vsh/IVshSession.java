package com.sec.ims.common.external.engine.vsh;

import android.view.Surface;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * VSH Session Interface
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshSession {

    /**
     * Get remote URI associated with this session
     *
     * @return remote URI of the remote party
     */
    URI getRemoteUri();

    /**
     * Set video display
     *
     * @param type Type of view (Local/Remote)
     * @param display Video UI component for which online rotation will be enabled
     * @param callback Callback to pass result of this action
     */
    void setVideoDisplay(VshViewType type, IVideoDisplay display, IVshSynchInvocationCallback callback);

    /**
     * Reset display rotation
     *
     * @param type Type of view (Local/Remote)
     * @param surface Surface of the video display
     * @param callback Callback to pass result of this action
     */
    void resetVideoDisplay(VshViewType type, Surface surface, IVshSynchInvocationCallback callback);

    /**
     * Cancel this session. The engine may still report session stop asynchronously
     * to ISessionListener. A success callback must be passed for receiving the local session stop cause
     *
     * @param callback for receiving the local session stop cause
     */
    void cancel(IVshSuccessCallback callback);

    /**
     * Stop this session. The engine will report session stop asynchronously to ISessionListener
     * A success callback must be passed for receiving the local session stop cause
     *
     * @param callback for receiving the local session stop cause
     */
    void stop(IVshSuccessCallback callback);

    /**
     * Get this session's Video Recorder
     *
     * @return associated video recorder
     */
    IAsyncVideoRecorder getVideoRecorder();

    /**
     * Returns this session's streaming type
     *
     * @return streaming type
     */
    public VshStreamingType getStreamingType();

    /**
     * Get remote orientation
     *
     * @return remote orientation
     */
    VshOrientation getRemoteOrientation();

    /**
     * Get remote screen rotation
     *
     * @return remote screen rotation
     */
    VshRotationDirection getRemoteScreenRotation();

    /**
     * Get remote resolution
     *
     * @return remote resolution
     */
    VshResolution getRemoteResolution();
}
