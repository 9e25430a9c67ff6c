/*
 * Cross-thread task that reads the roaming connection preference from IJoynInfo on the resource
 * thread (step 1). It then delivers it as a ConnectionPreferenceType to the fetch callback on the
 * business thread (step 2).
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class FetchRcsRoamingPreferenceTask implements ICrossThreadTask {
    private final IJoynInfo mJoyn;
    private final IFetchCallback mCallback;

    /**
     * Declared separately from the home-network task's callback, though with the same signature,
     * so each fetch has its own callback type.
     */
    public interface IFetchCallback {
        public void onSuccess(IJoynInfo.ConnectionPreferenceType preference);
    }

    @Inject
    public FetchRcsRoamingPreferenceTask(IJoynInfo joyn,
            @Assisted IFetchCallback callback) throws NullPointerException {
        mJoyn = Preconditions.checkNotNull(joyn);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IJoynInfo.ConnectionPreferenceType getRoamingPreferenceFromPersistence() {
        return mJoyn.getJoynRoamingPreference();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(IJoynInfo.ConnectionPreferenceType preference) {
        mCallback.onSuccess(preference);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        throw new RuntimeException(e);
    }
}
