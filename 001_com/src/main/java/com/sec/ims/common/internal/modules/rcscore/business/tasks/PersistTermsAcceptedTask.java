/*
 * Cross-thread task that writes the EULA-accepted flag through the lazily supplied persistence
 * object on the resource thread, then calls the callback's onSuccess on the business thread. A
 * write failure goes to onError instead. It is the writing counterpart of the terms fetch task,
 * which reads the same value back and maps an absent value to false.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Task to persist the Terms Accepted value
 */
public class PersistTermsAcceptedTask
        implements ICrossThreadTask {
    private final Lazy<IRcsCorePersistence> mPersistence;
    private final boolean mAccepted;
    private final IPersistCallback mCallback;

    @Inject
    public PersistTermsAcceptedTask(Lazy<IRcsCorePersistence> persistence,
            @Assisted boolean accepted, @Assisted IPersistCallback callback) {
        mPersistence = Preconditions.checkNotNull(persistence);
        mAccepted = Preconditions.checkNotNull(accepted);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistAcceptedInfo() throws PersistenceException {
        // The Lazy is resolved here, on the resource thread; a PersistenceException from the write
        // propagates out of this step.
        mPersistence.get().writeEulaAcceptedValue(mAccepted);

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
