/*
 * Cross-thread task that resets the video display for one view type and reports the outcome
 * through a callback. executeTask, which is order 1 on the RESOURCE thread, calls the enabler and
 * turns its status into a boolean. checkResult, which is order 2 on the BUSINESS thread, passes
 * its boolean argument to the callback. If the resource step throws, onErrorInResourceThread
 * reports false to the callback.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.sisostackadapter.enablers.VshEnablers;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class ResetVideoDisplayTask implements ICrossThreadTask {

    private final VshEnablers mVshEnablers;
    private final int mViewType;
    private final IVshSynchInvocationCallback mCallback;

    @AssistedInject
    public ResetVideoDisplayTask(VshEnablers vshEnablers, @Assisted int viewType, @Assisted IVshSynchInvocationCallback callback) {
        this.mVshEnablers = vshEnablers;
        this.mViewType = viewType;
        this.mCallback = callback;
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {

        mCallback.onResult(false);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean executeTask() {

        int result = mVshEnablers.vshResetVideoDisplay(mViewType);
        // Only a status of 0 counts as success. Any other value, for example -1, becomes false.
        return result == 0;
    }

    @InvokeIn (order = 2, thread = ThreadType.BUSINESS)
    public void checkResult(boolean result) {

        mCallback.onResult(result);

    }
}
