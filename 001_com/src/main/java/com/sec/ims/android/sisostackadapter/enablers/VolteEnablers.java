/*
 * Fronts two stack objects that are built once per instance. A VolteMediaSession, typed as
 * IImsMediaSession, handles call media such as camera, video, audio, DTMF, TTY and recording. A
 * VoLTEStackGenericIf, typed as IVoLTEStackIf, handles registration, SIM responses, bearer and
 * service state. Every method forwards its arguments to one of the two and returns the result
 * unchanged. setVolteIndListener is the only method that touches both: it registers the listener
 * on the media session, then calls init on the stack interface.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import android.view.Surface;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IImsMediaSession;
import com.samsung.rcs.enablers.IVoLTEStackIf;
import com.samsung.rcs.enablers.IVolteSessionRawEventCallBack;
import com.samsung.rcs.enablers.VoLTEStackGenericIf;
import com.samsung.rcs.enablers.VolteMediaSession;

/**
 * This Java wrapper class is a enabler that forwards calls to the VoLTE media session
 * and the VoLTE stack interface.
 */
@Singleton
public class VolteEnablers {
    /**
     * This field is final and created with the enabler, so every media call in this singleton goes
     * to the same session object.
     */
    private final IImsMediaSession sVolteEnabler = new VolteMediaSession();
    /**
     * Holds the stack interface that setVolteIndListener initializes; the registration, SIM,
     * bearer and settings methods below all use this object.
     */
    private final IVoLTEStackIf sVolteStackEnabler = new VoLTEStackGenericIf();

    /**
     * Sets the volte indication listener and initializes the stack interface.
     *
     * @param listener volte media stack callback class
     */
    public void setVolteIndListener(IVolteSessionRawEventCallBack listener) {
        sVolteEnabler.setVolteIndListener(listener);
        // init runs after the listener is set, and runs again on every call here, since nothing
        // tracks whether it already ran.
        sVolteStackEnabler.init();
    }


    /**
     * Deinit surface.
     *
     * @param isNearEnd whether the near end surface is deinitialized
     */
    public void deinitSurface(final boolean isNearEnd) {
        sVolteEnabler.deinitSurface(isNearEnd);
    }

    /**
     * Checks if is front camera in use.
     *
     * @return the int CameraID return
     */
    public int isFrontCameraInUse() {
        // Returns the camera ID the media session reports, as an int, without interpreting it.
        return sVolteEnabler.isFrontCameraInUse();
    }

    /**
     * invoke the media service call function.
     *
     * @param funcId    the function id
     * @param appHandle the app handle
     * @param sessionId the session id
     * @param reqData   the req data
     * @return the int
     */
    public int mmTelSvcCallFunc(int funcId, int appHandle, int sessionId, String reqData) {
        // mmTelSvcCallFunc maps onto invokeMMTelSvcAPI, passing all four arguments in the same
        // order and returning the int result as is.
        return sVolteEnabler.invokeMMTelSvcAPI(funcId, appHandle, sessionId, reqData);
    }

    /**
     * This function provides the control of audio Recording.
     *
     * @param command  recording command.
     * @param filename File name of the recording.
     */
    public void recordVoice(int command, String filename) {
        sVolteEnabler.voiceRecord(command, filename);

    }

    /**
     * Resets the camera IDs to initial values so that
     * all camera IDs can be fetched again.
     */
    public void resetCameraID() {
        sVolteEnabler.resetCameraID();
    }

    /**
     * this api use to send the DTMF.
     *
     * @param dtmfEvent dtmf type
     * @param EndFlag   dtmf digit
     */
    public void sendDTMF(int dtmfEvent, int EndFlag) {
        sVolteEnabler.sendDtmf(dtmfEvent, EndFlag);
    }

    /**
     * send live Video.
     */
    public void sendLiveVideo() {
        sVolteEnabler.sendLiveVideo();
    }

    /**
     * API to send still image over an ongoing ViLTE.
     *
     * @param fileName    the file name
     * @param imageFormat the image format
     * @param frameSize   the frame size
     */
    public void sendStillImage(String fileName, int imageFormat, String frameSize) {
        sVolteEnabler.sendStillImage(fileName, imageFormat, frameSize);
    }

    /**
     * Set phone orientation.
     *
     * @param orient device orientation
     */
    public void setPhoneOrientation(int orient) {
        // Forwards to setOrientation on the media session; the value is passed on without a range
        // check.
        sVolteEnabler.setOrientation(orient);
    }

    /**
     * start audio.
     */
    public void startAudio() {
        sVolteEnabler.startAudio();
    }

    /**
     * Start camera.
     *
     * @param surface           the surface
     * @param width             the width
     * @param height            the height
     * @param cameraId          the camera id
     * @param isCallEstablished whether the call is established
     * @param isConference      whether it is a conference
     * @param frameSize         the frame size
     */
    public void startCamera(final Surface surface, int width, int height, int cameraId, boolean isCallEstablished, boolean isConference, String frameSize) {
        // The Surface and the six values after it reach the media session in this same order.
        // Callers must keep that order, since several ints and two booleans sit side by side.
        sVolteEnabler.startCamera(surface, width, height, cameraId, isCallEstablished, isConference, frameSize);
    }

    /**
     * start video.
     */
    public void startVideo() {
        sVolteEnabler.startVideo();
    }

    /**
     * Start video renderer.
     *
     * @param surface the surface
     * @param width   the width
     * @param height  the height
     */
    public void startVideoRenderer(final Surface surface, int width, int height) {
        sVolteEnabler.startVideoRenderer(surface, width, height);
    }


    /**
     * Stop camera.
     */
    public void stopCamera() {
        sVolteEnabler.stopCamera();

    }

    /**
     * swipe video renderer.
     */
    public void swipeVideoSurface() {
        sVolteEnabler.swipeVideoSurface();
    }

    /**
     * supports switchCamera.
     */
    public void switchCamera() {
        sVolteEnabler.switchCamera();
    }


    /**
     * send TTY data.
     *
     * @param reason     app handle.
     * @param length     session id.
     * @param dataBuffer TTY data.
     */
    public void sendTtyData(int reason, int length, byte[] dataBuffer) {
        sVolteEnabler.sendTtyData(reason, length, dataBuffer);
    }

    public void updateDataDirection(int iDirection) {
        // updateDataDirection calls setPhoneState on the stack interface, so the direction value
        // becomes the phone state the stack receives.
        sVolteStackEnabler.setPhoneState(iDirection);
    }

    public void volteRegisterNative(int nNumPara, VoLTEStackGenericIf.VoLTERegParams volteRegParap) {
        sVolteStackEnabler.registerVoLTEApp(nNumPara, volteRegParap);
    }

    public boolean onISIMResponse(String nonce, byte[] derResponse) {
        // Returns the stack interface's boolean result unchanged; onUSIMResponse below has the
        // same shape.
        return sVolteStackEnabler.onISIMResponse(nonce, derResponse);
    }

    public boolean onUSIMResponse(String nonce, byte[] derResponse) {
        return sVolteStackEnabler.onUSIMResponse(nonce, derResponse);
    }

    public void onDeviceShutdown() {
        sVolteStackEnabler.onDeviceShutdown();
    }

    public void updateDedicatedBearerInfo(int iBearerState, int iQciValue) {
        sVolteStackEnabler.updateDedicatedBearerInfo(iBearerState, iQciValue);
    }

    public void setVolteSettingsEnabled(boolean setIsEnable) {
        sVolteStackEnabler.setVolteSettingsEnabled(setIsEnable);
    }

    public void updateVolteServiceStatus(String BValue) {
        sVolteStackEnabler.updateVolteServiceStatus(BValue);
    }

    public void captureSurfaceImage(boolean bRenderer, String strSize, String strPath) {
        // The boolean becomes an int flag, true giving 0 and false giving 1. The path and size are
        // passed in the reverse order of this method's parameters.
        sVolteEnabler.captureImage(strPath, strSize, bRenderer ? 0 : 1);
    }
}
