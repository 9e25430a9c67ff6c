/*
 * Rejects an incoming engine session with reason USER and then reports success to a simple task
 * callback, both on the business thread in the order set by @InvokeIn. The reject outcome arrives
 * through IVshSuccessCallback and is only logged, so notifyCompleted does not depend on it. No
 * database record is read or written, which is why there is no resource-thread step and
 * onErrorInResourceThread is empty.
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

public class UndoIncomingInvitationTask implements ISimpleTask {

    public final static String LOG_TAG = UndoIncomingInvitationTask.class.getSimpleName();

    private ISimpleTaskCallback mTaskCallback;
    private IVshIncomingSession mSessionHandle;

    @Inject
    public UndoIncomingInvitationTask(@Assisted ISimpleTaskCallback taskCallback,
                                      @Assisted IVshIncomingSession engineSession)
            throws NullPointerException {
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback,
                "taskCallback must not be null!");
        this.mSessionHandle = Preconditions.checkNotNull(engineSession,
                "engineSession must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void execute() {
        // The rejection reason is always USER; the anonymous callback logs onSuccess at debug
        // level and onFailure at warning level and ignores the failure reason.
        mSessionHandle.reject(VshRejectionReason.USER, new IVshSuccessCallback() {

            @Override
            public void onSuccess() {
                Log.d(LOG_TAG,"IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                Log.w(LOG_TAG,"IVshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {

    }
}
