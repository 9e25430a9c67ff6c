/*
 * Cross-thread task that fetches the dialog data for a given list of EUC ids in one language on
 * the resource thread. On the business thread it stores that data in the injected EUC cache and
 * reports success. The cache is written only in the business-thread step. The error handler only
 * calls onError and never touches the cache.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCCache;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IRcsCorePersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

public class LoadLanguageDataForEUCTask implements ICrossThreadTask {
    private final Lazy<IRcsCorePersistence> mPersister;
    private final IEUCCache mCache;
    private final IPersistCallback mCallback;
    private final String mLanguage;
    /**
     * Ids whose dialogs are requested; the caller's list reference is kept as given, so changes
     * made to that list before step 1 runs are seen by the query.
     */
    private final List<String> mEUCIds;


    @AssistedInject
    public LoadLanguageDataForEUCTask(final Lazy<IRcsCorePersistence> persister,
            final IEUCCache cache,
            @Assisted  final List<String> ids,
            @Assisted final String language,
            @Assisted final IPersistCallback callback) {

        mPersister = Preconditions.checkNotNull(persister);
        mCache = Preconditions.checkNotNull(cache);
        mCallback = Preconditions.checkNotNull(callback);
        mLanguage = Preconditions.checkNotNull(language);
        mEUCIds = Preconditions.checkNotNull(ids);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public List<? extends IDialogData> loadFromDatabase() throws PersistenceException {
        return mPersister.get().getDialogsForId(mEUCIds, mLanguage);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void putDataInCache(List<? extends IDialogData> dialogList) {
        // The cache is filled before success is reported, so the callback can rely on the new
        // dialogs being in the cache.
        mCache.putDialogData(dialogList);
        mCallback.onSuccess();
    }


    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onError(e);
    }
}
