package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Recorder
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVideoRecorder {

    /**
     * Get the recorded video
     *
     * @return recorded video
     */
    public IVshRecordedVideo getRecordedVideo();
}
