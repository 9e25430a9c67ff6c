/*
 * Stores a new EUCState for one EUC id and tells a callback the outcome.
 * tryToPersistRcsEnabledInfo is marked order 1 on the RESOURCE thread and writes through the
 * lazily obtained IRcsCorePersistence. notifySuccess is marked order 2 on the BUSINESS thread and
 * calls onSuccess, while onErrorInResourceThread passes any exception to onError.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UpdateEUCRequestTask implements ICrossThreadTask {

    private final String eucId;
    private final EUCState eucState;
    private final IPersistCallback mCallback;
    private final Lazy<IRcsCorePersistence> mPersiter;

    @AssistedInject
    public UpdateEUCRequestTask(Lazy<IRcsCorePersistence> persister, @Assisted String id, @Assisted EUCState state, @Assisted IPersistCallback callback) {
        // All four arguments are required; a null one fails at construction with a
        // NullPointerException.
        mPersiter = Preconditions.checkNotNull(persister);
        this.eucId = Preconditions.checkNotNull(id);
        this.eucState = Preconditions.checkNotNull(state);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsEnabledInfo() throws PersistenceException {
        // The persistence is obtained through Lazy only when this step runs, not at construction;
        // a PersistenceException from updateEUC propagates out of this method.
        mPersiter.get().updateEUC(eucId, eucState);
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
