/*
 * Guice assisted-injection factory for the VSH cross-thread tasks. Callers pass the per-call
 * values, and Guice fills in the remaining constructor dependencies.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.google.inject.assistedinject.Assisted;
import com.samsung.rcs.enablers.RcsVsh;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;

public interface IVshTasksFactory {

    SetVideoDisplayTask createSetVideoDisplay(SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle> sessionId, int viewType, IVideoDisplay display, IVshSynchInvocationCallback callback);

    ResetVideoDisplayTask createResetVideoDisplay(int viewType, IVshSynchInvocationCallback callback);

    SwitchCamerasTask createSwitchCameras(@Assisted("cam1") String currentCameraId, @Assisted("cam2") String newCameraId, IVshSynchInvocationCallback callback);
}
