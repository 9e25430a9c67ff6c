/*
 * Cross-thread task that stores the given enabled flag through IJoynInfo on the resource thread
 * and then calls the callback's onSuccess on the business thread. A failure while storing is
 * passed to onError.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class PersistRcsEnabledTask implements ICrossThreadTask {
    private final IJoynInfo mJoyn;
    /**
     * The flag to write is fixed at creation, so a task instance always writes the same value.
     */
    private final boolean mRcsEnabled;
    private final IPersistCallback mCallback;

    /**
     * Guice supplies IJoynInfo; the flag and callback come from the assisted factory call.
     */
    @Inject
    public PersistRcsEnabledTask(IJoynInfo joyn,
            @Assisted boolean rcsEnabled,
            @Assisted IPersistCallback callback) {
        mJoyn = Preconditions.checkNotNull(joyn);
        mRcsEnabled = Preconditions.checkNotNull(rcsEnabled);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsEnabledInfo() throws PersistenceException {
        mJoyn.setJoynEnabled(mRcsEnabled);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifySuccess() {
        mCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onError(e);
    }
}
