/*
 * Reads the stored configuration version from capability persistence on the resource thread and
 * hands it to the version result listener on the business thread. The string returned by the first
 * step is the one onResult receives. Each outcome is logged before the listener is told.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.polling.IConfigurationVersionPersistenceResultListener;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class ReadStoredConfigurationVersionTask implements ICrossThreadTask {

    private final static String LOG_TAG = ReadStoredConfigurationVersionTask.class.getSimpleName();

    private final Lazy<ICapabilityPersistence> mPersister;
    private final IConfigurationVersionPersistenceResultListener mResultListener;

    @AssistedInject
    public ReadStoredConfigurationVersionTask(Lazy<ICapabilityPersistence> persister, IConfigurationVersionPersistenceResultListener resultListener) {
        mPersister = Preconditions.checkNotNull(persister);
        mResultListener = Preconditions.checkNotNull(resultListener);
    }

    public void onErrorInResourceThread(Exception exception) {
        // The exception goes straight to the listener, after an error log that does not include
        // it.
        Log.e(LOG_TAG, "Error when reading configuration version");
        mResultListener.onConfigVersionPersistenceError(exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public String executeInBackground() throws NullPointerException, PersistenceException {
        return mPersister.get().readVersion();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult(String version) {
        Log.d(LOG_TAG, "Configuration version successfully read: " + version);
        // Success and failure both go to the single listener held by this task.
        mResultListener.onConfigVersionPersistenceSuccess(version);
    }
}
