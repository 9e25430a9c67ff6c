/*
 * Control surface for a VoLTE call engine. It covers settings and device shutdown, camera and
 * video surface handling, starting audio and video, DTMF and TTY data, and ISIM and USIM
 * responses. It also offers a general command entry, mmTelSvcCallFunc, that takes the network
 * interface type, and lets a caller register an IVoLTESucessCallback.
 */
package com.sec.ims.common.external.engine.volte;

import com.sec.ims.common.external.platform.INetworkState;

public interface IVolteEngine {
    void setVolteSettingsEnabled(boolean enable);

    void onDeviceShutdown();

    void deinitSurface(boolean isDeinitIncomingSvc);

    void captureSurfaceImage(boolean withThumnail, String path, String peerUri);

    void resetCameraID();

    void setPhoneOrientation(int currentPhoneOrientation);

    void updateVolteServiceStatus(String numberplus);

    void updateDataDirection(int data);

    void updateDedicatedBearerInfo(int callStatus, int qci);

    /**
     * Returns an int rather than a boolean, so callers must know which values mean in use.
     */
    int isFrontCameraInUse();

    void startAudio();

    void startVideo();

    void sendLiveVideo();

    void sendStillImage(String imagePath, int useStillImage, String remoteUri);

    void recordVoice(int recordvoice, String remoteUri);

    /**
     * startVideoRenderer and startCamera take their target as a plain Object, so its type is not
     * checked at compile time.
     */
    void startVideoRenderer(Object object, int x, int y);

    void sendDTMF(int callID, int num);

    void sendTtyData(int callID, int type, byte[] data);

    void swipeVideoSurface();

    void startCamera(Object object, int width, int height, int degree, boolean isHighQualityCapture,
            boolean stillimage, String peerUri);

    void stopCamera();

    void switchCamera();

    void setAutoResponse(int evntTye, int Value);

    boolean onISIMResponse(String imsi, byte[] tag);

    boolean onUSIMResponse(String imsi, byte[] tag);

    /**
     * Routes a numbered command with a phone ID, a string value and the current network interface
     * type, and returns an int result.
     */
    int mmTelSvcCallFunc(int evntType, int cmd, int phoneid, String value,
            INetworkState.NetInterfaceType networkType);

    void setVoLTESessionCallback(IVoLTESucessCallback callback);
}
