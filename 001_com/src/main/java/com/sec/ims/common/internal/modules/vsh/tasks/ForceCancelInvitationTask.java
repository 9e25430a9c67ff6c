/*
 * Cancels an invitation through the engine handle alone, on the business thread: execute sends the
 * cancel and notifyCompleted reports success. Unlike CancelInvitationTask it touches no stored
 * session, so nothing is written and no resource error can arise.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This a named request to cancel an invitation.
 *
 */
public class ForceCancelInvitationTask implements ISimpleTask {
    public static final String LOG_TAG = ForceCancelInvitationTask.class.getSimpleName();
    private IVshSession mSessionHandle;
    private ISimpleTaskCallback mTaskCallback;

    /**
     * Takes only the handle and callback, both per call and null-checked, so no persistence or
     * record is needed.
     */
    @Inject
    public ForceCancelInvitationTask(@Assisted IVshSession handle
                                      , @Assisted ISimpleTaskCallback taskCallback)
                                          throws NullPointerException {
        this.mSessionHandle = Preconditions.checkNotNull(handle, "handle must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
    }
    
    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 1)
    public void execute() {
        // The reply is only logged; neither outcome reaches mTaskCallback.
        mSessionHandle.cancel(new IVshSuccessCallback() {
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
        // Runs after execute whatever the engine answers, since nothing here waits for the cancel
        // reply.
        mTaskCallback.onSuccess();
    }

    /**
     * No resource-thread step exists, so there is nothing to handle.
     */
    @Override
    public void onErrorInResourceThread(Exception exception) {
        // NOP
    }

}
