/*
 * Rejects an incoming invitation through the engine handle with the USER reason on the business
 * thread, then reports success in notifyCompleted. Its code matches AutoRejectInvitationTask: the
 * engine's reply is only logged and no storage is touched.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.external.engine.vsh.VshRejectionReason;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This a named request to decline an incoming invitation.
 *
 */
public class ForceRejectInvitationTask implements ISimpleTask {
    public static final String LOG_TAG = ForceRejectInvitationTask.class.getSimpleName();
    private IVshIncomingSession mSessionHandle;
    private ISimpleTaskCallback mTaskCallback;

    /**
     * Both per-call arguments are null-checked, so a missing handle or callback fails at
     * construction, not in execute.
     */
    @Inject
    public ForceRejectInvitationTask(@Assisted IVshIncomingSession handle
                                      , @Assisted ISimpleTaskCallback taskCallback)
                                              throws NullPointerException {
        this.mSessionHandle = Preconditions.checkNotNull(handle, "handle must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 1)
    public void execute() {
        // Neither the success nor the failure reply is passed on, so a failed rejection goes
        // unreported to the caller.
        mSessionHandle.reject(VshRejectionReason.USER, new IVshSuccessCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                Log.d(LOG_TAG, "IVshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 2)
    public void notifyCompleted() {
        // Runs after execute and always reports success, whatever the reject outcome.
        mTaskCallback.onSuccess();
    }

    /**
     * Nothing runs in the resource thread, so no error can arrive here.
     */
    @Override
    public void onErrorInResourceThread(Exception exception) {
        // NOP
    }

}
