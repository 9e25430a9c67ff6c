/*
 * Implements IVoLTECommandFactory by answering every build request with null: no method reads its
 * Bundle or constructs the matching VoLTECommands object, so callers must check each result before
 * calling run or call. Each return type ties a builder to one nested class in VoLTECommands, so
 * renaming a command there means changing the matching builder signature here.
 */
package com.sec.ims.android.translation.volte;

import android.os.Bundle;

import com.sec.ims.android.translation.volte.interfaces.IVoLTECommandFactory;

public class VoLTECommandFactory implements IVoLTECommandFactory {

    /**
     * Declared to return a plain Runnable rather than a VoLTECommands type, so a caller cannot
     * rely on a particular command class; the result is null either way.
     */
    @Override
    public Runnable buildMMTelSVCCallFunc(Bundle bundle) {
        return null;
    }

    /**
     * The method name and return type keep the CaptureSurefaceImage spelling of the nested class,
     * so both must change together.
     */
    @Override
    public VoLTECommands.CaptureSurefaceImage buildCaptureSurefaceImage(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.ContactSvcCallFunction buildContactSvcCallFunction(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.DeInitSurface buildDeInitSurface(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.GetCurrentLatchedNetwork buildGetCurrentLatchedNetwork(Bundle constructor_args) {
        return null;
    }

    /**
     * GetIMSRegStatus is a Callable<Boolean> with only the default no-argument constructor, so it
     * has no way to receive this Bundle; the builder returns null regardless.
     */
    @Override
    public VoLTECommands.GetIMSRegStatus buildGetIMSRegStatus(Bundle constructor_args) {
        return null;
    }

    /**
     * GetMessageEnabler also has only a no-argument constructor and yields an IMessageEnabler from
     * call.
     */
    @Override
    public VoLTECommands.GetMessageEnabler buildGetMessageEnabler(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.IsEHRDOn buildIsEHRDOn(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.IsFrontCameraInUse buildIsFrontCameraInUse(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.IsIMSEnabledOnWIFI buildIsIMSEnabledOnWIFI(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.IsLTEOn buildIsLTEOn(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.IsRegistered buildIsRegistered(Bundle constructor_args) {
        return null;
    }

    /**
     * MMSSSvcApi must be built from funcId, three ints and a String, none of which this
     * Bundle-based builder extracts.
     */
    @Override
    public VoLTECommands.MMSSSvcApi buildMMSSSvcApi(Bundle constructor_args) {
        return null;
    }

    /**
     * Returns the async command type, unlike buildMMTelSVCCallFunc, which returns a plain
     * Runnable.
     */
    @Override
    public VoLTECommands.MMTelSVCCallFuncAsync buildMMTelSVCCallFuncAsync(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.Register buildRegister(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.RegisterApp buildRegisterApp(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.RegisterListener buildRegisterListener(Bundle constructor_args) {
        return null;
    }

    /**
     * RegisterSSApp can only be constructed with an app type, a params String and an
     * IImsServiceCallback, so a builder producing it would have to pull all three from the Bundle.
     */
    @Override
    public VoLTECommands.RegisterSSApp buildRegisterSSApp(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.RegisterWithISIMResponse buildRegisterWithISIMResponse(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.ResetCameraID buildResetCameraID(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SendLiveVideo buildSendLiveVideo(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SendStillImage buildSendStillImage(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SetAudioTuningParams buildSetAudioTuningParams(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SetOrientation buildSetOrientation(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StartAudio buildStartAudio(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StartCamera buildStartCamera(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StartVideo buildStartVideo(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StartVideoRenderer buildStartVideoRenderer(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StopCamera buildStopCamera(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.StopVideo buildStopVideo(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SwapVideoSurface buildSwapVideoSurface(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.SwitchCamera buildSwitchCamera(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.UnRegister buildUnRegister(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.UnRegisterApp buildUnRegisterApp(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.UnRegisterListener buildUnRegisterListener(Bundle constructor_args) {
        return null;
    }

    /**
     * UnRegisterSSApp takes an int app type and an int handle at construction and has no Bundle
     * constructor.
     */
    @Override
    public VoLTECommands.UnRegisterSSApp buildUnRegisterSSApp(Bundle constructor_args) {
        return null;
    }

    @Override
    public VoLTECommands.UnRegisterWithISIMResponse buildUnRegisterWithISIMResponse(Bundle constructor_args) {
        return null;
    }

    /**
     * VoiceRecord built directly needs a non-null filename, or its constructor throws.
     */
    @Override
    public VoLTECommands.VoiceRecord buildVoiceRecord(Bundle constructor_args) {
        return null;
    }
}
