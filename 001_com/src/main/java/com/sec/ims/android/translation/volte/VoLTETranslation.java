/*
 * Implements IVoLTETranslation as a thin front end that checks each Bundle request and, for most
 * calls, turns it into a Runnable through the injected command factory and hands that to the
 * business executor. Nothing is accepted until init has registered the object with the event bus
 * and set the injected initialized flag; before that, every Bundle method throws. The methods
 * never read the bundle's contents themselves and never wait for a queued command. A single
 * no-argument handler is marked for the event bus and only logs.
 */
package com.sec.ims.android.translation.volte;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.os.Bundle;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.internal.IMessageEnabler;
import com.sec.ims.android.translation.volte.interfaces.IVoLTECommandFactory;
import com.sec.ims.android.translation.volte.interfaces.IVoLTETranslation;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Translation to VoLTE service
 */
public class VoLTETranslation implements IVoLTETranslation {

    private final IEventBus mEventBus;

    private final Context mTranslationContext;

    /**
     * Executor that every built command is handed to. This class only calls
     * executeInBusinessThread on it and keeps no handle to the submitted work.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Gate read by every Bundle method. It is injected rather than created here, so its starting
     * value comes from the injector, and within this class only init writes it.
     */
    private final AtomicBoolean mIsInitialized;

    /**
     * Maps a request Bundle to the Runnable that carries it out. Each calling method picks its own
     * builder on the factory.
     */
    private final IVoLTECommandFactory mCommandFactory;

    /**
     * Only stores the collaborators. It neither registers on the bus nor touches the flag, so the
     * object keeps rejecting calls until init runs.
     */
    @Inject
    public VoLTETranslation(IBusinessExecutor businessExecutor,
                            Context translationContext,
                            IEventBus eventBus,
                            AtomicBoolean initialized,
                            IVoLTECommandFactory commandFactory) {
        log("Voltetransplation constructed");
        mBusinessExecutor = businessExecutor;
        mTranslationContext = translationContext;
        mEventBus = eventBus;
        mIsInitialized = initialized;
        mCommandFactory = commandFactory;

    }

    @Override
    public void init() {
        log("init");
        // checkNotNull hands back the same bus, so a null bus throws NullPointerException here
        // before the flag is set, and the object stays unusable. Registering first means the
        // subscriber is attached before any Bundle method can pass its gate.
        checkNotNull(mEventBus).register(this);
        // Nothing in this class clears the flag again, so once it is set every later call passes
        // the initialized check.
        mIsInitialized.set(true);
    }

    @Override
    public boolean isRegistered(Bundle args) {
        log("isRegistered");
        // Null is tested before initialization, so a null bundle throws NullPointerException even
        // when init has not run. The same order holds in every Bundle method below.
        checkNotNull(args);
        // Guava's checkArgument throws IllegalArgumentException with this message while the flag
        // is false, so callers see a bad-argument error rather than an illegal-state one.
        checkArgument(mIsInitialized.get(), "Not initialized.");

        // The bundle goes to the factory untouched. Its keys are read, if at all, by the built
        // command, so a bundle lacking expected entries still passes both checks here.
        Runnable command = mCommandFactory.buildIsRegistered(args);
        // The method returns right after handing off the command. This class never waits on the
        // command or reads any result from it.
        mBusinessExecutor.executeInBusinessThread(command);
        return false;
    }

    @Override
    public int registerApp(Bundle args) {
        log("registerApp");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");
        return 0;
    }

    @Override
    public void unRegisterApp(Bundle args) {
        log("unRegisterApp");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildUnRegisterApp(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public IMessageEnabler getMessageEnabler(Bundle args) {
        log("getMessageEnabler");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");
        return null;
    }

    @Override
    public boolean getImsRegStatus(Bundle args) {
        log("getImsRegStatus");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");
        return false;
    }

    @Override
    public int mmSS_Svc_Api(Bundle args) {
        log("mmSS_Svc_Api");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");
        return 0;
    }

    @Override
    public int registerSSApp(Bundle args) {
        log("registerSSApp");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");
        return 0;
    }

    @Override
    public void unRegisterSSApp(Bundle args) {
        log("unRegisterSSApp");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

    }

    @Override
    public int isFrontCamInUse(Bundle args) {
        log("isFrontCamInUse");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildIsFrontCameraInUse(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return 0;
    }

    @Override
    public boolean isOnLTE(Bundle args) {
        log("isOnLTE");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildIsLTEOn(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return false;
    }

    @Override
    public boolean isOnEHRPD(Bundle args) {
        log("isOnEHRPD");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildIsEHRDOn(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return false;
    }

    /**
     * The camera, surface, renderer, audio and video methods from here on follow the same
     * sequence: null check, initialized check, build, hand off. They differ only in which factory
     * builder they call.
     */
    @Override
    public void switchCamera(Bundle args) {
        log("switchCamera");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSwitchCamera(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void resetCameraID(Bundle args) {
        log("resetCameraID");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildResetCameraID(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void sendStillImage(Bundle args) {
        log("sendStillImage");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSendStillImage(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void sendLiveVideo(Bundle args) {
        log("sendLiveVideo");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSendLiveVideo(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void captureSurfaceImage(Bundle args) {
        log("captureSurfaceImage");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildCaptureSurefaceImage(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void deinitSurface(Bundle args) {
        log("deinitSurface");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildDeInitSurface(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void swapVideoSurface(Bundle args) {
        log("swapVideoSurface");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSwapVideoSurface(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void startVideoRenderer(Bundle args) {
        log("startVideoRenderer");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStartVideoRenderer(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void startAudio(Bundle args) {
        log("startAudio");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStartAudio(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void startVideo(Bundle args) {
        log("startVideo");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStartVideo(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void stopVideo(Bundle args) {
        log("stopVideo");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStopVideo(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void setOrientation(Bundle args) {
        log("setOrientation");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSetOrientation(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void voiceRecord(Bundle args) {
        log("voiceRecord");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildVoiceRecord(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void startCamera(Bundle args) {
        log("startCamera");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStartCamera(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void stopCamera(Bundle args) {
        log("stopCamera");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildStopCamera(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    /**
     * The registration methods (register, unregister, their ISIM-response forms and the listener
     * pair) share the same sequence. Two commands queued back to back run in whatever order the
     * business executor gives them, so a register followed at once by an unregister is ordered
     * only if that executor runs tasks in submission order.
     */
    @Override
    public void register(Bundle args) {
        log("register");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildRegister(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void unregister(Bundle args) {
        log("unregister");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildUnRegister(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void registerWithISIMResponse(Bundle args) {
        log("registerWithISIMResponse");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildRegisterWithISIMResponse(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void unregisterWithISIMResponse(Bundle args) {
        log("unregisterWithISIMResponse");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildUnRegisterWithISIMResponse(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void registerListener(Bundle args) {
        log("registerListener");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildRegisterListener(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void unregisterListener(Bundle args) {
        log("unregisterListener");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildUnRegisterListener(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void mmTelSvcCallFuncAsync(Bundle args) {
        log("mmTelSvcCallFuncAsync");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildMMTelSVCCallFuncAsync(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    /**
     * Like mmTelSvcCallFuncAsync above, this only queues its command and returns. Here the two
     * differ only in the factory builder they call and in this one returning an int.
     */
    @Override
    public int mmTelSvcCallFunc(Bundle args) {
        log("mmTelSvcCallFunc");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildMMTelSVCCallFunc(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return 0;
    }

    @Override
    public void contactSvcCallFunction(Bundle args) {
        log("contactSvcCallFunction");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildContactSvcCallFunction(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void setAudioTuningParameters(Bundle args) {
        log("setAudioTuningParameters");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildSetAudioTuningParams(args);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public String getCurrentLatchedNetwork(Bundle args) {
        log("getCurrentLatchedNetwork");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildGetCurrentLatchedNetwork(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return null;
    }

    @Override
    public boolean isIMSEnabledOnWifi(Bundle args) {
        log("isIMSEnabledOnWifi");
        // The second line logs the signature, so in the log this Bundle overload can be told apart
        // from the no-argument subscriber below, which logs only the name.
        log("isIMSEnabledOnWifi(Bundle bundle)");
        checkNotNull(args);
        checkArgument(mIsInitialized.get(), "Not initialized.");

        Runnable command = mCommandFactory.buildIsIMSEnabledOnWIFI(args);
        mBusinessExecutor.executeInBusinessThread(command);
        return false;
    }

    /**
     * Handler marked for the event bus that init registers this object with. It takes no event and
     * only logs.
     */
    @Subscribe
    public void isIMSEnabledOnWifi() {
        log("isIMSEnabledOnWifi");

    }

    /**
     * Tags each line with the runtime class's simple name, so a subclass logs under its own name
     * rather than under VoLTETranslation.
     */
    private void log(String logMessage) {
        Log.d(getClass().getSimpleName(), logMessage);
    }
}
