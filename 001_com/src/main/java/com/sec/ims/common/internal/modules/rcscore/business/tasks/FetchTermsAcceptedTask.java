/*
 * Cross-thread task that reads the stored EULA-accepted flag through the lazily supplied
 * persistence object on the resource thread, then reports it to the callback on the business
 * thread. Unlike the other fetch tasks, a failure in the resource step calls the callback's
 * onFailure rather than throwing.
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

public class FetchTermsAcceptedTask implements ICrossThreadTask {
    private final Lazy<IRcsCorePersistence> mPersistence;
    private final IFetchCallback mCallback;

    public interface IFetchCallback {
        public void onSuccess(boolean paActive);
        public void onFailure();
    }

    @Inject
    public FetchTermsAcceptedTask(Lazy<IRcsCorePersistence> persistence,
            @Assisted IFetchCallback callback) throws NullPointerException {
        mPersistence = Preconditions.checkNotNull(persistence);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean getAcceptedStateFromPresistence() throws PersistenceException {
        Boolean result = mPersistence.get().readEulaAcceptedValue();
        // readEulaAcceptedValue returns a boxed Boolean, so null is possible and is mapped to
        // false. For example, a null read makes the callback receive onSuccess(false), while
        // Boolean.TRUE yields onSuccess(true).
        return (result == null) ? false : result.booleanValue();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(boolean enabled) {
        mCallback.onSuccess(enabled);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onFailure();
    }
}
