/*
 * Cross-thread task that binds an IVideoDisplay to the VSH enabler for one view type. executeTask,
 * which is order 1 on the RESOURCE thread, reads the display's window handle, width, height and
 * orientation, and passes them to vshSetVideoDisplay. checkResult, which is order 2 on the
 * BUSINESS thread, hands its boolean argument to the callback. If the resource step throws, the
 * callback receives false.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.samsung.rcs.enablers.RcsVsh;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.android.sisostackadapter.translate.VshOrientationTranslator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class SetVideoDisplayTask implements ICrossThreadTask {

    private final VshEnablers mVshEnablers;
    private final int mViewType;
    private final IVideoDisplay mVideoDisplay;
    private final IVshSynchInvocationCallback mCallback;
    @SuppressWarnings("unused")
    private final SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle> mSessionId;
    /**
     * Converts the display's orientation value into the form that vshSetVideoDisplay takes.
     */
    private final VshOrientationTranslator mOrientationTranslator;


    @AssistedInject
    public SetVideoDisplayTask(VshEnablers vshEnablers, @Assisted SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle> sessionId, @Assisted int viewType,
            @Assisted IVideoDisplay videoDisplay, @Assisted IVshSynchInvocationCallback callback,
            VshOrientationTranslator orientationTranslator) {
        this.mVshEnablers = vshEnablers;
        this.mOrientationTranslator = orientationTranslator;
        this.mSessionId = sessionId;
        this.mViewType = viewType;
        this.mVideoDisplay = videoDisplay;
        this.mCallback = callback;
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {

        // Reports failure so the callback is still answered when the resource-thread step throws.
        mCallback.onResult(false);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean executeTask() {

        // The display is always placed at position 0,0. Only its size and orientation come from
        // mVideoDisplay.
        int posX = 0;
        int posY = 0;
        // The display getters are read on the resource thread when the task runs, not when it is
        // constructed, so they reflect the display's state at that moment.
        int result = mVshEnablers.vshSetVideoDisplay(mViewType,
                this.mVideoDisplay.getWindowHandle(),
                posX,
                posY,
                this.mVideoDisplay.getWidth(),
                this.mVideoDisplay.getHeight(),
                this.mOrientationTranslator.translate(this.mVideoDisplay.getOrientation()));
        // A status of 0 means success, and every other value becomes false.
        return result == 0;
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void checkResult(boolean result) {

        mCallback.onResult(result);
    }
}
