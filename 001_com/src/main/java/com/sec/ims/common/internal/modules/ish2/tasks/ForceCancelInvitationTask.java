/*
 * Cancels an engine session without touching the database. Step 1 on the BUSINESS thread asks the
 * session handle to cancel, and step 2 reports success to the callback. No step is tagged for the
 * RESOURCE thread.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class ForceCancelInvitationTask implements ISimpleTask {
    public static final String LOG_TAG = ForceCancelInvitationTask.class.getSimpleName();

    private final IIshSession mSessionHandle;
    private final ISimpleTaskCallback mTaskCallback;

    @Inject
    public ForceCancelInvitationTask(
            @Assisted final IIshSession handle,
            @Assisted final ISimpleTaskCallback taskCallback) throws NullPointerException {

        // checkNotNull throws NullPointerException for a null handle or callback, so both fields
        // are always set.
        mSessionHandle = Preconditions.checkNotNull(handle);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void execute() {
        // The cancel callback only logs either outcome; the error reason is not forwarded
        // anywhere.
        mSessionHandle.cancel(new IIshSuccessCallback() {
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
        // Reports success whatever the cancel result was.
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // SKIP
    }
}
