/*
 * Cross-thread task that loads every stored EUC entry and every dialog for one language on the
 * resource thread. On the business thread it merges them with the injected factory and passes the
 * resulting queries to the callback. LoadData carries data between the two steps: step 1 fills and
 * returns it, and step 2 takes a LoadData parameter. Errors in the resource step go to the
 * callback's onError.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCFactory;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCQuery;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

public class LoadAllEUCRequestsTask implements ICrossThreadTask {
    /**
     * Mutable holder for the two lists read in step 1; both fields are public and set only by
     * loadFromDatabase.
     */
    public static class LoadData {
        public List<? extends IEUCData> eucList;
        public List<? extends IDialogData> dialogList;
    }

    private final Lazy<IRcsCorePersistence> mPersister;
    private final IEUCFactory mFactory;
    private final ILoadEUCCallback mCallback;
    private final String mLanguage;

    @AssistedInject
    public LoadAllEUCRequestsTask(final Lazy<IRcsCorePersistence> persister,
            final IEUCFactory factory,
            @Assisted  final String language,
            @Assisted final ILoadEUCCallback callback) {

        mPersister = Preconditions.checkNotNull(persister);
        mFactory = Preconditions.checkNotNull(factory);
        mCallback = Preconditions.checkNotNull(callback);
        mLanguage = Preconditions.checkNotNull(language);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public LoadData loadFromDatabase() throws PersistenceException {
        LoadData data = new LoadData();
        data.eucList = mPersister.get().getAllEUCs();
        // If getAllDialogs throws, the EUC list already read is dropped along with the LoadData,
        // because the exception leaves this method before it returns.
        data.dialogList = mPersister.get().getAllDialogs(mLanguage);
        return data;
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void putDataInCache(LoadData data) {
        // The factory pairs the two lists into queries; the callback receives only that combined
        // result, not the raw lists.
        Iterable<? extends IEUCQuery> queries = mFactory.combine(data.eucList, data.dialogList);
        mCallback.onSuccess(queries);
    }


    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onError(e);
    }
}
