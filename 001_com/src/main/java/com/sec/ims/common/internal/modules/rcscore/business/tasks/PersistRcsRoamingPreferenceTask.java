/*
 * Cross-thread task that writes the chosen roaming connection preference through IJoynInfo on the
 * resource thread. In a second, business-thread step, it calls the callback's onSuccess; a
 * resource-thread error goes to onError.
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

public class PersistRcsRoamingPreferenceTask implements ICrossThreadTask {
    private final IJoynInfo mJoyn;
    private final IJoynInfo.ConnectionPreferenceType mPreference;
    private final IPersistCallback mCallback;

    @Inject
    public PersistRcsRoamingPreferenceTask(IJoynInfo joyn,
            @Assisted IJoynInfo.ConnectionPreferenceType preference,
            @Assisted IPersistCallback callback) {
        mJoyn = Preconditions.checkNotNull(joyn);
        // checkNotNull throws NullPointerException for a null preference, so a bad argument fails
        // when the task is created rather than later on the resource thread.
        mPreference = Preconditions.checkNotNull(preference);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistRcsRoamingPreference() throws PersistenceException {
        mJoyn.setJoynRoamingPreference(mPreference);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifySuccess() {
        mCallback.onSuccess();
    }

    /**
     * Only reporting happens here; no retry or rollback of the preference write is attempted.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        mCallback.onError(e);
    }
}
