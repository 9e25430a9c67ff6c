/*
 * Cross-thread task that reads the enabled flag from IJoynInfo in a resource-thread step and hands
 * a boolean to the callback in a business-thread step. The callback has only a success method, so
 * errors are not reported through it.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class FetchRcsEnabledTask implements ICrossThreadTask {
    private final IJoynInfo mJoyn;
    private final IFetchCallback mCallback;

    public interface IFetchCallback {
        public void onSuccess(boolean enabled);
    }

    @Inject
    public FetchRcsEnabledTask(IJoynInfo joyn,
            @Assisted IFetchCallback callback) throws NullPointerException {
        mJoyn = Preconditions.checkNotNull(joyn);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean getEnabledStateFromPresistence() {
        return mJoyn.isJoynEnabled();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(boolean enabled) {
        mCallback.onSuccess(enabled);
    }

    /**
     * Rethrows the resource-thread failure wrapped in an unchecked RuntimeException, since
     * IFetchCallback offers no error path.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        throw new RuntimeException(e);
    }
}
