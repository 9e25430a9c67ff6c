/*
 * Cross-thread task that writes the chosen home network connection preference through IJoynInfo on
 * the resource thread, then reports success to the callback on the business thread. Any
 * resource-thread error is passed to onError.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class PersistRcsHomeNetworkPreferenceTask implements ICrossThreadTask {
    private final IJoynInfo mJoyn;
    private final IJoynInfo.ConnectionPreferenceType mPreference;
    private final IPersistCallback mCallback;

    /**
     * IJoynInfo is injected; the preference and callback come from the assisted factory call.
     */
    @Inject
    public PersistRcsHomeNetworkPreferenceTask(IJoynInfo joyn,
            @Assisted IJoynInfo.ConnectionPreferenceType preference,
            @Assisted IPersistCallback callback) {
        mJoyn = Preconditions.checkNotNull(joyn);
        // A null preference is rejected here with NullPointerException, so
        // setJoynHomeNetworkPreference never receives null from this task.
        mPreference = Preconditions.checkNotNull(preference);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsHomeNetworkPreference() throws PersistenceException {
        mJoyn.setJoynHomeNetworkPreference(mPreference);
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
