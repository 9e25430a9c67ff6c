/*
 * Reads the last request time and the failure request count from the persister in the resource
 * thread and hands them to a callback in the business thread. The first step stores both values in
 * fields that the second step reports, so onResult only makes sense after readCounter has
 * completed. Any exception from the resource step, such as a PersistenceException, goes to
 * onErrorInResourceThread, which calls onFailure instead of onSuccess.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.persistence.httpconfig.IPersister;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class HttpPersisterCounterReadTask implements ICrossThreadTask {
    private static final String TAG = HttpPersisterCounterReadTask.class.getSimpleName();
    /**
     * The persister is resolved through Lazy only when readCounter runs, in the resource thread.
     */
    private final Lazy<IPersister> mHttpConfigurationPersister;
    private final ITaskFactory.IHttpPersisterCounterReadCallback mHttpCounterCallback;
    private long mLastRequestTime;
    private long mFailureRequestCount;

    @Inject
    public HttpPersisterCounterReadTask(final Lazy<IPersister> httpConfigurationPersister,
            @Assisted final ITaskFactory.IHttpPersisterCounterReadCallback httpConfigurationCallback) {
        mHttpConfigurationPersister = Preconditions.checkNotNull(httpConfigurationPersister, "httpConfigurationPersister");
        mHttpCounterCallback = Preconditions.checkNotNull(httpConfigurationCallback, "httpConfigurationCallback");
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void readCounter() throws PersistenceException {
        IPersister persister = mHttpConfigurationPersister.get();
        // Both values are read before either is reported; if the second read throws, the first
        // value is dropped and only onFailure fires.
        mLastRequestTime = persister.readLastRequestTime();
        mFailureRequestCount = persister.readFailureRequestCount();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        Log.i(TAG, "Parameters read successfully: lastRequestTime=" + mLastRequestTime + " failureRequestCount="
                + mFailureRequestCount);
        mHttpCounterCallback.onSuccess(mLastRequestTime, mFailureRequestCount);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Log.w(TAG, "HTTP persister read error!");
        // The exception is passed through unchanged, and the caller decides which defaults to use.
        mHttpCounterCallback.onFailure(e);
    }
}
