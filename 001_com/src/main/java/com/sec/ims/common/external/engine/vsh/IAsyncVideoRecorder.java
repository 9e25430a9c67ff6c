package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Recorder for asynchronous video streaming type
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IAsyncVideoRecorder extends IVideoRecorder {

    /**
     * Start recording streamed video from the camera, asynchronous
     *
     * @param recordingSessionName name for the recorded video
     * @param callback for passing result of recording session start
     */
    public void startRecording(String recordingSessionName, IVshSuccessCallback callback);

    /**
     * Stop recording streamed video, asynchronous
     *
     * @param callback for passing result of recording session end
     */
    public void stopRecording(IVshSuccessCallback callback);
}
