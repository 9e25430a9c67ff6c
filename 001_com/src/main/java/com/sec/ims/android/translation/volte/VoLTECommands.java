/*
 * Groups the VoLTE commands as member classes of an interface, which makes each one implicitly
 * public and static, so it is created without an enclosing instance. Most are Runnables with two
 * constructors: a Guice @Inject constructor that keeps a Bundle, and a typed constructor that
 * stores the arguments, rejecting null object arguments through Preconditions.checkNotNull.
 * Whichever constructor runs, the other one's fields stay at Java defaults (null, 0 or false). The
 * Callable commands return null or false from call, so callers get no computed value.
 * VoLTECommandFactory declares one builder per class here.
 */
package com.sec.ims.android.translation.volte;

import android.os.Bundle;
import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.internal.IIMSEventListener;
import com.sec.ims.android.internal.IImsServiceCallback;
import com.sec.ims.android.internal.IMessageEnabler;
import com.sec.ims.common.internal.utils.Log;

import java.util.concurrent.Callable;

public interface VoLTECommands {

    /**
     * run returns void and takes nothing from the bundle, so a caller learns only that it ran; its
     * sole effect is one debug log entry.
     */
    class IsIMSEnabledOnWIFI implements Runnable {

        /**
         * Stored as given with no null check, unlike the object arguments of the typed
         * constructors elsewhere in this interface.
         */
        Bundle bundle;
        @Inject
        public IsIMSEnabledOnWIFI(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // getSimpleName gives the unqualified nested name, for example IsIMSEnabledOnWIFI
            // rather than VoLTECommands$IsIMSEnabledOnWIFI, and the same string serves as both tag
            // and message.
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class GetCurrentLatchedNetwork implements Runnable {

        Bundle bundle;

        @Inject
        public GetCurrentLatchedNetwork(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    /**
     * Guice passes a Bundle and direct callers pass an int mode; the path not taken leaves its
     * field at the default, that is, a null bundle or mode 0.
     */
    class SetAudioTuningParams implements Runnable {

        private int mode;
        Bundle bundle;

        @Inject
        public SetAudioTuningParams(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Any int is accepted as mode; no range is checked.
         */
        public SetAudioTuningParams(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class ContactSvcCallFunction implements Runnable {

        private int funcId;
        private int param1;
        private int param2;
        private String params;
        Bundle bundle;

        @Inject
        public ContactSvcCallFunction(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Only params is null-checked; checkNotNull throws NullPointerException here, so a bad
         * command fails at construction rather than when run. The three ints accept any value.
         */
        public ContactSvcCallFunction(int funcId, int param1, int param2, String params) {
            this.funcId = funcId;
            this.param1 = param1;
            this.param2 = param2;
            this.params = Preconditions.checkNotNull(params);
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class MMTelSVCCallFuncAsync implements Runnable {

        private int funcId;
        private int param1;
        private int param2;
        private String param3;
        Bundle bundle;

        @Inject
        public MMTelSVCCallFuncAsync(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Same shape as ContactSvcCallFunction; param3 is the one argument rejected when null.
         */
        public MMTelSVCCallFuncAsync(int funcId, int param1, int param2, String param3) {
            this.funcId = funcId;
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = Preconditions.checkNotNull(param3);
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class UnRegisterListener implements Runnable {

        Bundle bundle;
        private IIMSEventListener listener;
        private int events;

        @Inject
        public UnRegisterListener(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * listener must be non-null; events is not checked, so 0 or any other int is kept as is.
         */
        public UnRegisterListener(IIMSEventListener listener, int events) {
            this.listener  = Preconditions.checkNotNull(listener);
            this.events = events;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class RegisterListener implements Runnable {

        Bundle bundle;
        private IIMSEventListener listener;

        @Inject
        public RegisterListener(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Unlike UnRegisterListener, takes only the listener, with no events mask.
         */
        public RegisterListener(IIMSEventListener listener) {
            this.listener = Preconditions.checkNotNull(listener);
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class UnRegisterWithISIMResponse implements Runnable {

        Bundle bundle;
        private String pcscfAddress;
        private byte[] isimResponse;

        @Inject
        public UnRegisterWithISIMResponse(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * pcscfAddress is null-checked, but isimResponse keeps the caller's array reference
         * without copying, so null is accepted and later writes to that array show up here.
         */
        public UnRegisterWithISIMResponse(String pcscfAddress, byte[] isimResponse) {
            this.pcscfAddress = Preconditions.checkNotNull(pcscfAddress);
            this.isimResponse = isimResponse;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class RegisterWithISIMResponse implements Runnable {

        Bundle bundle;
        private String pcscfAddress;
        private byte[] isimResponse;

        @Inject
        public RegisterWithISIMResponse(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Mirrors UnRegisterWithISIMResponse, including keeping the isimResponse array reference
         * as passed.
         */
        public RegisterWithISIMResponse(String pcscfAddress, byte[] isimResponse) {
            this.pcscfAddress = Preconditions.checkNotNull(pcscfAddress);
            this.isimResponse = isimResponse;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    /**
     * Has only the Bundle constructor, so every instance is created with a Bundle, whether by
     * Guice or directly.
     */
    class UnRegister implements Runnable {

        Bundle bundle;

        @Inject
        public UnRegister(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class Register implements Runnable {

        Bundle bundle;
        private String pcscfAddress;
        private boolean is3GNetwork;

        @Inject
        public Register(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * pcscfAddress must be non-null; on the Bundle path is3GNetwork stays false.
         */
        public Register(String pcscfAddress, boolean is3GNetwork) {
            this.pcscfAddress = Preconditions.checkNotNull(pcscfAddress);
            this.is3GNetwork = is3GNetwork;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class StopCamera implements Runnable {

        Bundle bundle;

        @Inject
        public StopCamera(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class StartCamera implements Runnable {

        Bundle bundle;
        private int width;
        private int height;
        private int cameraID;
        private boolean isCallEstablished;
        private boolean isConference;
        private String frameSize;
        private Surface surface;

        @Inject
        public StartCamera(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * surface is the only checked argument; frameSize may be null, and width, height and
         * cameraID accept zero or negative values.
         */
        public StartCamera(Surface surface, int width, int height,
                int cameraID, boolean isCallEstablished, boolean isConference,
                String frameSize) {
            this.surface = Preconditions.checkNotNull(surface);
            this.width = width;
            this.height = height;
            this.cameraID = cameraID;
            this.isCallEstablished = isCallEstablished;
            this.isConference = isConference;
            this.frameSize = frameSize;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class VoiceRecord implements Runnable {

        private int command;
        private String filename;
        Bundle bundle;

        @Inject
        public VoiceRecord(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * filename must be non-null; command takes any int.
         */
        public VoiceRecord(int command, String filename) {
            this.command = command;
            this.filename = Preconditions.checkNotNull(filename);
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class SetOrientation implements Runnable {

        private int orientation;
        Bundle bundle;

        @Inject
        public SetOrientation(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Any int orientation is accepted and stored unchanged.
         */
        public SetOrientation(int oriention) {
            this.orientation = oriention;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class StopVideo implements Runnable {

        Bundle bundle;

        @Inject
        public StopVideo(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class StartVideo implements Runnable {

        Bundle bundle;

        @Inject
        public StartVideo(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class StartAudio implements Runnable {

        Bundle bundle;

        @Inject
        public StartAudio(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {

        }

    }

    class StartVideoRenderer implements Runnable {

        Bundle bundle;
        private Surface surface;
        private int width;
        private int height;

        @Inject
        public StartVideoRenderer(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * surface must be non-null; width and height are stored unchecked.
         */
        public StartVideoRenderer(Surface surface, int width, int height) {
            this.surface = Preconditions.checkNotNull(surface);
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class SwapVideoSurface implements Runnable {

        Bundle bundle;

        @Inject
        public SwapVideoSurface(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class DeInitSurface implements Runnable {

        Bundle bundle;

        @Inject
        public DeInitSurface(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    /**
     * The class name is spelled CaptureSurefaceImage here and in VoLTECommandFactory, so renaming
     * it means changing both.
     */
    class CaptureSurefaceImage implements Runnable {

        Bundle bundle;

        @Inject
        public CaptureSurefaceImage(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }


    }

    class SendLiveVideo implements Runnable {

        Bundle bundle;

        @Inject
        public SendLiveVideo(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class SendStillImage implements Runnable {

        Bundle bundle;
        private String mFrameSize;

        @Inject
        public SendStillImage(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * The size argument is stored as mFrameSize and must be non-null.
         */
        public SendStillImage(String size) {
            this.mFrameSize = Preconditions.checkNotNull(size);
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class ResetCameraID implements Runnable {

        Bundle bundle;

        @Inject
        public ResetCameraID(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class SwitchCamera implements Runnable {

        Bundle bundle;

        @Inject
        public SwitchCamera(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class IsEHRDOn implements Runnable {

        Bundle bundle;

        @Inject
        public IsEHRDOn(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class IsLTEOn implements Runnable {

        Bundle bundle;

        @Inject
        public IsLTEOn(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }


    }

    class IsFrontCameraInUse implements Runnable {

        Bundle bundle;

        @Inject
        public IsFrontCameraInUse(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class UnRegisterSSApp implements Callable<Integer> {

        private int funcId;
        private int apptype;
        private int appHandle;

        public UnRegisterSSApp(int apptype, int handle) {
            this.apptype = apptype;
            // The handle argument is kept as appHandle.
            this.appHandle = handle;
        }

        @Override
        public Integer call() throws Exception {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
            // Returns a null Integer, so a caller that assigns the result to an int throws
            // NullPointerException on unboxing.
            return null;
        }

    }

    class RegisterSSApp implements Callable<Integer> {

        private int funcId;
        private int apptype;
        private String params;
        private IImsServiceCallback callback;

        /**
         * None of the three arguments is null-checked, so params and callback may both be null.
         */
        public RegisterSSApp(int apptype, String params,
                IImsServiceCallback iImsServiceCallback) {
            this.apptype = apptype;
            this.params = params;
            this.callback = iImsServiceCallback;
        }

        @Override
        public Integer call() throws Exception {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
            return null;
        }

    }

    class MMSSSvcApi implements Callable<Integer> {

        private int funcId;
        private int param1;
        private int param2;
        private int param3;
        private String param4;

        public MMSSSvcApi(int funcId, int param1, int param2, int param3,
                String param4) {
            // super() only runs Object's constructor, which Java would also do implicitly.
            super();
            this.funcId = funcId;
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = param3;
            this.param4 = param4;
        }

        /**
         * Unlike the other commands, call writes no log entry before returning null.
         */
        @Override
        public Integer call() throws Exception {
            return null;
        }

    }

    /**
     * Declares no constructor, so Java supplies a public no-argument one, which Guice can also
     * use.
     */
    class GetIMSRegStatus implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
            // The literal false is autoboxed to Boolean.FALSE, so this call never returns null,
            // unlike the Integer-returning commands.
            return false;
        }

    }

    class GetMessageEnabler implements Callable<IMessageEnabler> {

        @Override
        public IMessageEnabler call() throws Exception {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
            // Callers receive a null IMessageEnabler and must check it before use.
            return null;
        }

    }

    /**
     * A Runnable, so no registration state reaches the caller despite the query-style name.
     */
    class IsRegistered implements Runnable {

        Bundle bundle;

        @Inject
        public IsRegistered(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    /**
     * A Runnable, whereas its counterpart RegisterApp is a Callable<Integer>.
     */
    class UnRegisterApp implements Runnable {

        Bundle bundle;

        @Inject
        public UnRegisterApp(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
        }

    }

    class RegisterApp implements Callable<Integer> {

        Bundle bundle;

        @Inject
        public RegisterApp(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * The override drops the throws clause, so code holding a RegisterApp reference need not
         * catch Exception, while code holding a Callable reference still must.
         */
        @Override
        public Integer call() {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName());
            return null;
        }

    }

}
