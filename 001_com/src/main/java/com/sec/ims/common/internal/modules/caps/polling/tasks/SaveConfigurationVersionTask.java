/*
 * Stores a configuration version string in capability persistence on the resource thread, then
 * reports it to the version result listener on the business thread. The version is fixed at
 * construction and is both the value written and the value reported, so success carries exactly
 * what was saved. Failures are logged with that version and forwarded to the same listener.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.polling.IConfigurationVersionPersistenceResultListener;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class SaveConfigurationVersionTask implements ICrossThreadTask {

    private final static String LOG_TAG = SaveConfigurationVersionTask.class.getSimpleName();

    private final Lazy<ICapabilityPersistence> mPersister;
    private final IConfigurationVersionPersistenceResultListener mResultListener;
    /**
     * Set once from the factory's argument, and null is rejected with NullPointerException.
     */
    private final String mVersionToBeStored;

    @AssistedInject
    public SaveConfigurationVersionTask(Lazy<ICapabilityPersistence> persister, IConfigurationVersionPersistenceResultListener resultListener,
                                        @Assisted String version) {
        // Only the version is @Assisted; the persistence and the listener come from injection.
        mPersister = Preconditions.checkNotNull(persister);
        mResultListener = Preconditions.checkNotNull(resultListener);
        mVersionToBeStored = Preconditions.checkNotNull(version);
    }

    public void onErrorInResourceThread(Exception exception) {
        Log.e(LOG_TAG, "Error when saving configuration version: " + mVersionToBeStored);
        mResultListener.onConfigVersionPersistenceError(exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws NullPointerException, PersistenceException {
        // Persistence is obtained from the Lazy only here, on the resource thread.
        mPersister.get().saveVersion(mVersionToBeStored);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        Log.d(LOG_TAG, "Configuration version successfully saved: " + mVersionToBeStored);
        // The background step returns no value to pass on, so the stored field is reported
        // instead.
        mResultListener.onConfigVersionPersistenceSuccess(mVersionToBeStored);
    }
}
