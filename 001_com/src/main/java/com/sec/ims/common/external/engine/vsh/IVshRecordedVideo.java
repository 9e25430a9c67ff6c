/*
 * Handle on a recorded video, exposed only through its file path.
 */
package com.sec.ims.common.external.engine.vsh;

/**
 * Abstraction for recorded video
 *
 */

public interface IVshRecordedVideo {

    public String getFilePath();
}
