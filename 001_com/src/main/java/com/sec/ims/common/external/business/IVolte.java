/*
 * Declares the VoLTE call and video surface: data types for registration, preference, session,
 * notify and IMS events, and calls that drive the camera, video, audio, TTY and voice recording.
 * Session events share getAppType, getEventType and getSessionID, and the IMS and notify variants
 * add data on top of those. Most control calls return void and give the caller no direct result.
 */
package com.sec.ims.common.external.business;

import com.sec.ims.common.external.business.volte.ICameraStartInfo;
import com.sec.ims.common.external.business.volte.ISurfaceInfo;
import com.sec.ims.common.external.platform.INetworkState;

public interface IVolte {

    /**
     *
     * Interface for sending the options and response module related data to
     * IMS.
     *
     */
    public interface VolteModuleParams {
        public byte[] getUSSDData();

        public int getisHDIcon();

        public String getAudioCodec();

        public String getttyType();

        public String getModifyHeader();

        public int getIndicationFlag();

        public String getNumberPlus();

        public String getParticipantChangedInNWayConferenceCall();

        public String getErrorReasonCode();

        public String getHistoryInfo();

        public String getPLettering();
    }

    public interface VoLTERegEvent {
        /**
         * Returns a boxed Boolean, which can be null; unboxing a null into a boolean throws
         * NullPointerException, so check it first.
         */
        public Boolean getRegisteredVal();

        INetworkState.NetInterfaceType getNetInterfaceType();
    }

    public interface VoLTEModuleSessionEvent {
        public int getAppType();

        public int getEventType();

        public int getSessionID();

        public int getSubEventType();
    }

    public interface VoltePreferenceEvent {
        public int getAppType();

        /**
         * Also boxed, so the same null check applies before it is used in a condition.
         */
        Boolean isVolteUnSupported();
    }

    public interface VolteModuleImsEvent extends VoLTEModuleSessionEvent {
        VolteModuleParams getVolteParams();

        public byte[] getVolteImsEventData();
    }

    public interface VolteModuleNotifyEvent extends VoLTEModuleSessionEvent {
        String[] getURIList();

        int[] getParticipantList();
    }

    /**
     * Takes a service type with three untyped arguments and returns an int. Apart from
     * isFrontCamInUse and isIMSEnabledOnWifi, it is the only control call here that reports a
     * result directly.
     */
    public int invokeMMTelSvcCallFunc(int serviceType, int arg1,
            int arg2, String arg3);

    public void sendTtyData(int sessionType, int sessionID, byte[] ttyData);

    public void captureSurfaceImage(boolean isIdrFrame, String streamID, String imgType);

    public void startVideoRenderer(ISurfaceInfo surfaceinfo);

    public void startVideo();

    public void startAudio();

    public void stopVideo();

    public void sendStillImage(String streamID, int flag, String imgType);

    public void sendLiveVideo();

    public void setOrientation(int Degree);

    public void startCamera(ICameraStartInfo cameraInfo);

    public void resetCameraID();

    /**
     * Returns an int rather than a boolean, so callers compare it with a value instead of using it
     * as a condition.
     */
    public int isFrontCamInUse();

    public void switchCamera();

    public void stopCamera();

    public void deinitSurface(boolean isPreviewSurfDeinit);

    public boolean isIMSEnabledOnWifi();

    public void onDeviceShutDown();

    public void swapVideoSurface();

    public void setAudioTuningParameters(int audioParam);

    public void recordVoice(int cmdType, String amrFile);
}
