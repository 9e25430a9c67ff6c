/*
 * Rejects an incoming invitation through the engine handle with the USER reason, all on the
 * business thread: execute sends the rejection and notifyCompleted then reports success. The
 * engine's answer is only logged; neither its success nor its failure reaches the task callback.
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
public class AutoRejectInvitationTask implements ISimpleTask {
    public static final String LOG_TAG = AutoRejectInvitationTask.class.getSimpleName();
    private final IVshIncomingSession mSessionHandle;
    private final ISimpleTaskCallback mTaskCallback;

    /**
     * Both arguments come per call and are null-checked, so construction throws
     * NullPointerException rather than failing later in execute.
     */
    @Inject
    public AutoRejectInvitationTask(@Assisted IVshIncomingSession handle
                                  , @Assisted ISimpleTaskCallback taskCallback)
                                          throws NullPointerException {
        this.mSessionHandle = Preconditions.checkNotNull(handle);
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 1)
    public void execute() {
        // The callback only logs; a failed rejection is neither retried nor reported.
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
        // Called whatever the engine replied, so success here means only that the request was
        // sent.
        mTaskCallback.onSuccess();
    }

    /**
     * Left empty because no step of this task runs in the resource thread.
     */
    @Override
    public void onErrorInResourceThread(Exception exception) {
        // nothing to do
    }

}
