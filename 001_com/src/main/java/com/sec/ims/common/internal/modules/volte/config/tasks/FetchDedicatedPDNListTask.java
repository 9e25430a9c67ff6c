/*
 * Two-step task that reads the preferred PDN name set from IVoltePreferenceInfo on the resource
 * thread and hands a set to IPDNFetchCallback on the business thread. The callback has only a
 * success path. A null set is forwarded as is, and an exception on the resource thread is rethrown
 * wrapped in a RuntimeException.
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
 * Fetch the preferred PDN list from the VoLTE preference info.
 * Result is delivered by callback.
 */
public class FetchDedicatedPDNListTask implements ICrossThreadTask {
    public interface IPDNFetchCallback {
        /**
         * No failure method exists, so a null or empty list arrives here like any other result.
         */
        void onSuccess(Set<String> pdnList);
    }

    private final IVoltePreferenceInfo mInfo;
    private final IPDNFetchCallback mCallback;

    @Inject
    public FetchDedicatedPDNListTask(final IVoltePreferenceInfo info, @Assisted IPDNFetchCallback callback)
            throws NullPointerException {
        // Both constructor arguments are required; a null throws NullPointerException, as the
        // throws clause declares.
        mInfo = Preconditions.checkNotNull(info);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public Set<String> getPreferredPDNList() {
        return mInfo.getPreferredPDNList();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(Set<String> result) {
        mCallback.onSuccess(result);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // It shouldn't throw any exception!!
        throw new RuntimeException(e);
    }
}
