/*
 * Declares the VoLTE operations available to callers: IMS registration, call and
 * supplementary-service functions, listener and app registration, network and registration
 * queries, video calling, and audio. Every operation except init takes its arguments in a single
 * Bundle. Queries answer through their return type (boolean, int, String or IMessageEnabler), and
 * the remaining operations return nothing. Each Bundle-taking method has a builder with a matching
 * name in IVoLTECommandFactory that accepts the same Bundle.
 */
package com.sec.ims.android.translation.volte.interfaces;

import android.os.Bundle;

import com.sec.ims.android.internal.IMessageEnabler;

public interface IVoLTETranslation {
    /**
     * This method Registers the UE, 0n to the IMS service of the UEs Operator,
     * The registration of an IMS public user id occurs by periodically refreshing the corresponding registration.
     * If the UE does not refresh its registration event, the IMS registration associated
     *  with that event expires automatically after some time interval.
     * @param data
     */
    void register(Bundle data);
    /**
     * This method UnRegisters the UE, On to the IMS service of the UEs Operator,
     * The registration of an IMS public user id occurs by periodically
     * refreshing the corresponding registration
     * @param data
     */
    void unregister(Bundle data);

    /**
     * This method Registers the UE, 0n to the IMS service of the UEs Operator, with Aka Response
     * to the Challenging of ImsISIM
     * @param data
     */
    void registerWithISIMResponse(Bundle data);

    /**
     * This method UnRegisters the UE, On to the IMS service of the UEs Operator, after receiving
     * Aka Resp
     * @param data
     */
    void unregisterWithISIMResponse(Bundle data);

    /**
     * This will check if the IMS Registration is Complete or In Progress
     * @param data input Bundle     @result -> Output Bundle, RESULT --> true/false
     * @return
     */
    boolean getImsRegStatus(Bundle data);


    /**
     * This is used to make a Call from Dialer between consumer and normal
     * contacts in the contact book.
     * @param data
     */
    void contactSvcCallFunction(Bundle data);

    /**
     * This is used to make a Call from(A Bundle Containing Various Call Objects of MMTel from in built App apps
     * -> * 1. Video Call
     *        2. SLM Call
     *        3, Interactive Call)
     * @param data
     * @return
     */
    int mmTelSvcCallFunc(Bundle data);

    /**
     * This method Register and Unregister the Notification Listener
     * to the Volte Framework
     * @param data
     */
    void registerListener(Bundle data);

    /**
     * This method Register and Unregister the Notification Listener
     * to the Volte Framework
     * @param data
     */
    void unregisterListener(Bundle data);

    /**
     * This method Registers the MMS with Various Application Callback/Usecase
     * @param data
     */
    int registerApp(Bundle data);

    /**
     * This method Unregisters the MMS from Various Application Callback/Usecase
     * @param data
     */
    void unRegisterApp(Bundle data);

    /*SUPPLEMENTARY SERVICE APIS */

    /**
     * This method is used to set the Supplementary Ssevice Configuration like CallForwarding,
     * Call block etc..,
     * @param data
     */
    int mmSS_Svc_Api(Bundle data);

    /**
     * This method Registers the MMS with Various Application Callback/Usecase
     * @param data
     */
    int registerSSApp(Bundle data);

    /**
     * This method Unregisters the MMS from Various Application Callback/Usecase
     * @param data
     */
    void unRegisterSSApp(Bundle data);

    /**
     * This method checks if the UE is onLTE or Not.
     * @return
     */
    boolean isOnLTE(Bundle data);

    /**
     * This method gets the Message Enabler object from the API bundle response.
     * @return Message Enabler instance corresponding to Message Feature tag passed as input
     */
    IMessageEnabler getMessageEnabler(Bundle data);

    /**
     * Checks whether the UE is on an eHRPD Network
     * @return
     */
    boolean isOnEHRPD(Bundle data);

    /**
     * This is to check if IMS possible on the WIFI by the UE
     * @return
     */
    boolean isIMSEnabledOnWifi(Bundle data);

    /**
     * The answer comes only through the boolean return; the matching builder is buildIsRegistered.
     */
    boolean isRegistered(Bundle data);

    // Video Calling
    void startCamera(Bundle data);

    void setOrientation(Bundle data);

    /**
     * This returns an int rather than a boolean like the other is-queries, so callers should not
     * assume only two possible values.
     */
    int isFrontCamInUse(Bundle data);

    void sendStillImage(Bundle data);

    void sendLiveVideo(Bundle data);

    void startVideoRenderer(Bundle data);

    void switchCamera(Bundle data);

    void swapVideoSurface(Bundle data);

    void stopVideo(Bundle data);

    void stopCamera(Bundle data);

    void deinitSurface(Bundle data);

    void captureSurfaceImage(Bundle data);

    void resetCameraID(Bundle data);

    /**
     * The network is reported as a String whose format is decided by the implementation.
     */
    String getCurrentLatchedNetwork(Bundle data);

    // AUDIO
    void setAudioTuningParameters(Bundle data);

    void startVideo(Bundle data);

    void startAudio(Bundle data);

    void voiceRecord(Bundle data);

    /**
     * This returns nothing, whereas mmTelSvcCallFunc returns an int, so no outcome is reported
     * through this call itself.
     */
    void mmTelSvcCallFuncAsync(Bundle data);

    /**
     * This is the only operation that takes no Bundle and has no matching builder in
     * IVoLTECommandFactory.
     */
    void init();
}
