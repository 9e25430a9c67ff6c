/*
 * Cross-thread task that writes one EUC query to persistence on the resource thread, first its EUC
 * data and then its dialogs. It reports success to the callback on the business thread; a
 * resource-thread error goes to onError.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCQuery;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class PersistEUCRequestTask implements ICrossThreadTask {
    /**
     * The query supplies both inserts: getEUCData() for the EUC record, and the query itself for
     * its dialogs.
     */
    private final IEUCQuery euc;
    private final Lazy<IRcsCorePersistence> mPersiter;
    private final IPersistCallback mCallback;

    @AssistedInject
    public PersistEUCRequestTask(final Lazy<IRcsCorePersistence> persister,
            @Assisted  final IEUCQuery euc,
            @Assisted final IPersistCallback callback) {

        mPersiter = Preconditions.checkNotNull(persister);
        this.euc = Preconditions.checkNotNull(euc);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsEnabledInfo() throws PersistenceException {
        // The EUC record is inserted before the dialogs. If insertDialogs throws, the EUC data
        // already written is not undone here, and the exception propagates out of this step.
        mPersiter.get().insertEUC(euc.getEUCData());
        mPersiter.get().insertDialogs(euc);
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
