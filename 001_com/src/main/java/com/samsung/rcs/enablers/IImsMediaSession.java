/*
 * Declares the media session controls: call actions through invokeMMTelSvcAPI, audio and video
 * start and stop, camera selection, preview and rendering surfaces, DTMF and TTY data, image
 * capture and recording, and raw-event listener registration. Most calls return an int status
 * whose values the interface does not define.
 */
package com.samsung.rcs.enablers;

import android.view.Surface;

public interface IImsMediaSession {
    public int invokeMMTelSvcAPI(int msg_id, int pszAction, int pszActionType, String pszDestination);

    public int setWindowHandle(int type, Surface surface);

    public void setVolteIndListener(IVolteSessionRawEventCallBack dmRawEvntCallBak);

    public int startVideo();

    public int stopVideo();

    public int sendDtmf(int aKey, int aDuration);

    /**
     * Takes the preview surface with its size and two camera flags; iPtr is passed as a String.
     */
    public int startCamera(Surface surface, int mediaId, int width, int height, boolean cam, boolean front,
            String iPtr);

    public int stopCamera();

    public int startAudio();

    public int startVideoRenderer(Surface surface, int width, int height);

    public void setOrientation(int orientaion);

    public void swipeVideoSurface();

    public void switchCamera();

    public String getCameraInfo(int cameraPos);

    public int getCameraCount();

    public int isFrontCameraInUse();

    public void sendTtyData(int strBuffer, int aMode, byte[] buffer);

    public int setInputSource(int handler_id, String ptr);

    public void captureImage(String iPtr, String ptr, int handler_id);

    public void sendBufferToStack(String iPtr, int packet_size, StringBuffer ptr);

    public void sendStillImage(String iPtr, int packet_size, String str);

    public void sendLiveVideo();

    public void voiceRecord(int flag, String iPtr);

    public void updateOmaDmParams(OmaDmEventParams omaDmEvntParams);

    public int slickUtilAPI(int action, int missedshot_call, int flag, String iPtr);

    public void deinitSurface(boolean enable);

    public void resetPreviewDisplay();

    public void resetCameraID();

    public void setCameraParam(int width, int height);
}
