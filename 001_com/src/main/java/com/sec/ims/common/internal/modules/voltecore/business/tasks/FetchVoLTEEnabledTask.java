/*
 * Reads the persisted VoLTE enabled flag through IVolteSettingsInfo and hands it to an
 * IFetchCallback. The two annotated steps split the work: the read runs first on the resource
 * thread, and the callback step runs second on the business thread. The boolean returned by the
 * read matches the parameter of the callback step. A failure in the resource step is rethrown
 * unchecked, because the callback has no error method.
 */
package com.sec.ims.common.internal.modules.voltecore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IVolteSettingsInfo;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * With the aid of {@link IVolteSettingsInfo}, this class tries to read persisted information
 * to check VoLTE enabled state.
 * 
 */
public class FetchVoLTEEnabledTask implements ICrossThreadTask {
    /**
     * Settings info which knows persistence state of VoLTE enabling process
     */
    private final IVolteSettingsInfo mVolteInfo;

    /**
     * Fetch callback instance
     */
    private final IFetchCallback mCallback;

    /**
     * Constructs a new instance of {@link FetchVoLTEEnabledTask}
     * 
     * @param volteInfo {@link IVolteSettingsInfo} which knows persistence state of VoLTE enabling
     *            process
     * @param callback {@link IFetchCallback} instance
     * @throws NullPointerException if {@code volteInfo} or {@code callback} is null
     */
    @Inject
    public FetchVoLTEEnabledTask(IVolteSettingsInfo volteInfo, @Assisted IFetchCallback callback) throws NullPointerException {
        // Both dependencies are checked up front, callback first, so a null fails at construction
        // with NullPointerException rather than later on another thread.
        mCallback = Preconditions.checkNotNull(callback);
        mVolteInfo = Preconditions.checkNotNull(volteInfo);
    }

    /**
     * Checks VoLTE enabled state in persistence.
     * 
     * @return true, if VoLTE is enabled in persistence
     */
    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public boolean getEnabledStateFromPresistence() {
        // Returns whatever IVolteSettingsInfo reports, unchanged; nothing is cached in this task,
        // so each run reads persistence anew.
        return mVolteInfo.isVolteEnabled();
    }

    /**
     * Gives the information with the aid of {@link IFetchCallback#onSuccess(boolean)}
     * 
     * @param enabled If {@code true} VoLTE is enabled
     */
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void invokeCallback(boolean enabled) {
        mCallback.onSuccess(enabled);
    }

    /**
     * Rethrows the exception wrapped in a {@link RuntimeException}.
     * 
     * @param e Exception which is caught
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        // IFetchCallback has only onSuccess, so the failure cannot be reported to it; wrapping it
        // in RuntimeException lets a checked cause travel as an unchecked one.
        throw new RuntimeException(e);
    }

    /**
     * A callback interface, included into a {@link FetchVoLTEEnabledTask}. Runs on the
     * business thread of the internal framework, so no need of synchronization.
     * 
     * @see FetchVoLTEEnabledTask
     */
    public interface IFetchCallback {
        /**
         * The object which invokes {@link FetchVoLTEEnabledTask} also invokes this method on its
         * internal business thread with the aid of the callback instance.
         * 
         * @param enabled If {@code true} VoLTE is enabled
         */
        void onSuccess(boolean enabled);
    }
}
