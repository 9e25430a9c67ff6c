/*
 * Declares one builder per VoLTE operation. Each builder turns the request Bundle into a command
 * object from VoLTECommands. Each builder name mirrors a method of IVoLTETranslation
 * (buildRegister for register, buildIsLTEOn for isOnLTE, and so on), and every translation method
 * except init has exactly one builder. Most builders return their specific nested command type, so
 * callers keep access to that command's own members.
 */
package com.sec.ims.android.translation.volte.interfaces;

import android.os.Bundle;

import com.sec.ims.android.translation.volte.VoLTECommands;

/**
 * The Bundle is passed through unchanged. Which keys each command reads is decided by the command
 * types, not by this interface.
 */
public interface IVoLTECommandFactory {
    VoLTECommands.CaptureSurefaceImage buildCaptureSurefaceImage(Bundle data);

    VoLTECommands.ContactSvcCallFunction buildContactSvcCallFunction(Bundle data);

    VoLTECommands.DeInitSurface buildDeInitSurface(Bundle data);

    VoLTECommands.GetCurrentLatchedNetwork buildGetCurrentLatchedNetwork(Bundle data);

    VoLTECommands.GetIMSRegStatus buildGetIMSRegStatus(Bundle data);

    VoLTECommands.GetMessageEnabler buildGetMessageEnabler(Bundle data);

    VoLTECommands.IsEHRDOn buildIsEHRDOn(Bundle data);

    VoLTECommands.IsFrontCameraInUse buildIsFrontCameraInUse(Bundle data);

    VoLTECommands.IsIMSEnabledOnWIFI buildIsIMSEnabledOnWIFI(Bundle data);

    VoLTECommands.IsLTEOn buildIsLTEOn(Bundle data);

    VoLTECommands.IsRegistered buildIsRegistered(Bundle data);

    VoLTECommands.MMSSSvcApi buildMMSSSvcApi(Bundle data);

    /**
     * This is the only builder declared to return a plain Runnable. Callers can run the command
     * but cannot reach any type-specific members, unlike buildMMTelSVCCallFuncAsync, which returns
     * its named type.
     */
    Runnable buildMMTelSVCCallFunc(Bundle data);

    VoLTECommands.MMTelSVCCallFuncAsync buildMMTelSVCCallFuncAsync(Bundle data);

    VoLTECommands.Register buildRegister(Bundle data);

    VoLTECommands.RegisterApp buildRegisterApp(Bundle data);

    VoLTECommands.RegisterListener buildRegisterListener(Bundle data);

    VoLTECommands.RegisterSSApp buildRegisterSSApp(Bundle data);

    VoLTECommands.RegisterWithISIMResponse buildRegisterWithISIMResponse(Bundle data);

    VoLTECommands.ResetCameraID buildResetCameraID(Bundle data);

    VoLTECommands.SendLiveVideo buildSendLiveVideo(Bundle data);

    VoLTECommands.SendStillImage buildSendStillImage(Bundle data);

    VoLTECommands.SetAudioTuningParams buildSetAudioTuningParams(Bundle data);

    VoLTECommands.SetOrientation buildSetOrientation(Bundle data);

    VoLTECommands.StartAudio buildStartAudio(Bundle data);

    VoLTECommands.StartCamera buildStartCamera(Bundle data);

    VoLTECommands.StartVideo buildStartVideo(Bundle data);

    VoLTECommands.StartVideoRenderer buildStartVideoRenderer(Bundle data);

    VoLTECommands.StopCamera buildStopCamera(Bundle data);

    VoLTECommands.StopVideo buildStopVideo(Bundle data);

    VoLTECommands.SwapVideoSurface buildSwapVideoSurface(Bundle data);

    VoLTECommands.SwitchCamera buildSwitchCamera(Bundle data);

    VoLTECommands.UnRegister buildUnRegister(Bundle data);

    VoLTECommands.UnRegisterApp buildUnRegisterApp(Bundle data);

    VoLTECommands.UnRegisterListener buildUnRegisterListener(Bundle data);

    VoLTECommands.UnRegisterSSApp buildUnRegisterSSApp(Bundle data);

    VoLTECommands.UnRegisterWithISIMResponse buildUnRegisterWithISIMResponse(Bundle data);

    VoLTECommands.VoiceRecord buildVoiceRecord(Bundle data);
}
