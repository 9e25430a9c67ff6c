/*
 * Stops an engine session by calling cancel on its handle in step 1 on the BUSINESS thread, then
 * reports success in step 2. It writes no database state. No step is tagged for the RESOURCE
 * thread.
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

public class ForceStopSessionTask implements ISimpleTask {
    public static final String LOG_TAG = ForceStopSessionTask.class.getSimpleName();

    private final IIshSession mSessionHandle;
    private final ISimpleTaskCallback mTaskCallback;

    @Inject
    public ForceStopSessionTask(@Assisted final IIshSession handle, @Assisted final ISimpleTaskCallback taskCallback) {
        // checkNotNull rejects a null handle or callback with NullPointerException.
        mSessionHandle = Preconditions.checkNotNull(handle);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void execute() {
        // The cancel callback only logs; its IshErrorReason is not passed on.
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
        // Success is reported whether or not the cancel worked.
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // SKIP
    }
}
