/*
 * Rejects an incoming session on the engine with reason USER, without touching the database. Step
 * 1 on the BUSINESS thread sends the reject, and step 2 tells the callback it succeeded. No step
 * is tagged for the RESOURCE thread.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshRejectReason;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class ForceRejectInvitationTask implements ISimpleTask {
    public static final String LOG_TAG = ForceRejectInvitationTask.class.getSimpleName();

    private final IIshIncomingSession mSessionHandle;
    private final ISimpleTaskCallback mTaskCallback;

    @Inject
    public ForceRejectInvitationTask(
            @Assisted final IIshIncomingSession handle,
            @Assisted final ISimpleTaskCallback taskCallback) {

        // A null handle or callback makes checkNotNull throw NullPointerException here.
        mSessionHandle = Preconditions.checkNotNull(handle);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void execute() {
        // Always sends IshRejectReason.USER. The callback only logs, so a failed reject and its
        // IshErrorReason never reach mTaskCallback.
        mSessionHandle.reject(IshRejectReason.USER, new IIshSuccessCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IIshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(IshErrorReason error) {
                Log.d(LOG_TAG, "IIshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Reports success without regard to the reject outcome above.
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // SKIP
    }
}
