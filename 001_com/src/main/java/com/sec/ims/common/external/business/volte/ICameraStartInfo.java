package com.sec.ims.common.external.business.volte;

/**
 * Contains information for starting camera<br>
 * For eg. it contains Surface and surface parameters [height, width] etc.
 *
 */
public interface ICameraStartInfo extends ISurfaceInfo {

    /**
     * Indicates whether VoLTE call is currently established or not
     *
     * @return True if yes, false otherwise
     */
    public boolean isCallEstablished();

    /**
     * Indicates whether VoLTE call is conference or not
     *
     * @return True if conf call, false otherwise
     */
    public boolean isConference();

    /**
     * FrameSize
     *
     * @return The width * height of the frame in which the camera will be started
     */
    public String getFrameSize();

    /**
     * CameraID
     *
     * @return The ID of the camera to be opened
     */
    public int getCameraID();
}
