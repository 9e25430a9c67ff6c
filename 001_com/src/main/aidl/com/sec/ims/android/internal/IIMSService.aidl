package com.sec.ims.android.internal;

import android.view.Surface;
import com.sec.ims.android.internal.IIMSEventListener;
import com.sec.ims.android.internal.IImsServiceCallback;
import com.sec.ims.android.internal.IMessageEnabler;

/** The VoLTE service that VoLTEService binds: registration state, listeners, calls, camera, video and audio. */
interface IIMSService {
    void register(String profile, boolean param);
    void unregister();
    void registerWithISIMResponse(String param, in byte[] response);
    void unregisterWithISIMResponse(String param, in byte[] response);
    int registerApp(int appType, String name, IImsServiceCallback callback);
    void unRegisterApp(int appType, int handle);
    int registerSSApp(int appType, String name, IImsServiceCallback callback);
    void unRegisterSSApp(int appType, int handle);
    void registerListener(IIMSEventListener listener, int events);
    void unregisterListener(IIMSEventListener listener);
    boolean isRegistered();
    boolean getImsRegStatus();
    boolean isOnLTE();
    boolean isOnEHRPD();
    boolean isIMSEnabledOnWifi();
    boolean isImsForbidden();
    String getCurrentLatchedNetwork();
    IMessageEnabler getMessageEnabler();
    int mmTelSvcCallFunc(int funcId, int svcHandle, int sessionId, String data);
    void mmTelSvcCallFuncAsync(int funcId, int svcHandle, int sessionId, String data);
    int mmSS_Svc_Api(int funcId, int appHandle, int subType, String param1, String param2);
    void contactSvcCallFunction(int funcId, int handle, int reqId, String data);
    void sendTtyData(int mmAppHndl, int sessionId, in byte[] data);
    void startCamera(in Surface surface, int width, int height, int cameraId, boolean isCallEstablished, boolean isConference, String frameSize);
    void stopCamera();
    void switchCamera();
    void resetCameraID();
    int isFrontCamInUse();
    void startVideo();
    void stopVideo();
    void startVideoRenderer(in Surface surface, int width, int height, String frameSize);
    void swapVideoSurface();
    void deinitSurface(boolean isNearEnd);
    void setOrientation(int orientation);
    void sendLiveVideo();
    void sendStillImage(String filePath, int imageFormat, String frameSize);
    void captureSurfaceImage(boolean isNearEnd, String frameSize, String capturedImagePath);
    void startAudio();
    void setAudioTuningParameters(int speakerMode);
    void voiceRecord(int status, String indexName);
    void writeErrorData(String errorCode, String errorString);
}
