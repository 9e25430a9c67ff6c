/*
 * Cross-thread task that switches from one camera id to another through the VSH enabler.
 * executeTask, which is order 1 on the RESOURCE thread, calls vshSwitchCamera. checkResult, which
 * is order 2 on the BUSINESS thread, passes its boolean argument to the callback. An exception in
 * the resource step reports false instead.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class SwitchCamerasTask implements ICrossThreadTask {

    private final VshEnablers mVshEnablers;
    private final String mCam1;
    private final String mCam2;
    private final IVshSynchInvocationCallback mCallback;

    @AssistedInject
    public SwitchCamerasTask(VshEnablers vshEnablers, @Assisted("cam1") String currentCameraId, @Assisted("cam2") String newCameraId, @Assisted IVshSynchInvocationCallback callback) {
        this.mVshEnablers = vshEnablers;
        // mCam1 holds the current camera and mCam2 holds the target camera, matching the "cam1"
        // and "cam2" assisted names.
        this.mCam1 = currentCameraId;
        this.mCam2 = newCameraId;
        this.mCallback = callback;
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {

        mCallback.onResult(false);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean executeTask() {

        // The argument order matters: the current camera comes first and the new camera second. A
        // status of 0 means success, and anything else becomes false.
        int result = mVshEnablers.vshSwitchCamera(mCam1, mCam2);
        return result == 0;
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void checkResult(boolean result) {

        mCallback.onResult(result);
    }
}
