/*
 * Cross-thread task that removes one stored EUC entry, identified by the id given at creation,
 * from the persistence layer. Its annotations mark the deletion as step 1 on the resource thread
 * and the success notice as step 2 on the business thread. A failure in the resource step goes to
 * the callback's onError instead.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class DeleteEUCRequestTask implements ICrossThreadTask {
    private final String eucId;
    private final Lazy<IRcsCorePersistence> mPersiter;
    private final IPersistCallback mCallback;

    @AssistedInject
    public DeleteEUCRequestTask(final Lazy<IRcsCorePersistence> persister,
            @Assisted  final String id,
            @Assisted final IPersistCallback callback) {

        mPersiter = Preconditions.checkNotNull(persister);
        eucId = Preconditions.checkNotNull(id);
        mCallback = Preconditions.checkNotNull(callback);
    }

    /**
     * The Lazy is resolved here on the resource thread, not in the constructor; a
     * PersistenceException from deleteEUC propagates out of this step.
     */
    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsEnabledInfo() throws PersistenceException {
        mPersiter.get().deleteEUC(eucId);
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
