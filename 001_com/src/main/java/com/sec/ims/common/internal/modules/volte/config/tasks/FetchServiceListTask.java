/*
 * Reads the service name set from IVoltePreferenceInfo on the resource thread and reports it on
 * the business thread through IServiceFetchCallback, which, unlike the PDN fetch task's callback,
 * has a failure path.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IVoltePreferenceInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Set;

/**
 * Fetch the service list from the VoLTE preference info.
 * Result is delivered by callback.
 */
public class FetchServiceListTask implements ICrossThreadTask {
    public interface IServiceFetchCallback {
        void onSuccess(Set<String> serviceList);
        void onFailure();
    }

    private final IVoltePreferenceInfo mInfo;
    private final IServiceFetchCallback mCallback;

    @Inject
    public FetchServiceListTask(final IVoltePreferenceInfo info, @Assisted IServiceFetchCallback callback)
            throws NullPointerException {
        mInfo = Preconditions.checkNotNull(info);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public Set<String> getServiceList() {
        return mInfo.getServiceList();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(Set<String> result) {
        // Only null counts as failure: an empty set still goes to onSuccess, so zero services is
        // reported as success with an empty set.
        if (result == null) {
            mCallback.onFailure();
        } else {
            mCallback.onSuccess(result);
        }
    }

    /**
     * A resource-thread exception is not routed to onFailure; it is wrapped in a RuntimeException
     * and thrown, so neither callback method is called in that case.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        // It shouldn't throw any exception!!
        throw new RuntimeException(e);
    }
}
