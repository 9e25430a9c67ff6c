/*
 * Writes a requested VoLTE enabled value to persistence and reports the outcome through an
 * IPersistCallback. The value and the callback are supplied per task through assisted injection,
 * while IVolteSettingsInfo comes from the injector. Step one writes on the resource thread and
 * step two reports success on the business thread. An exception from step one goes to the
 * callback's onError instead.
 */
package com.sec.ims.common.internal.modules.voltecore.business.tasks;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IVolteSettingsInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This class tries to persist a parameter to store VoLte enabled state.
 * 
 * <p>
 * This class is intended for modules which make use of this business and can be
 * guaranteed to be executed in the business thread of the framework.
 *
 */
public class PersistVolteEnabledTask implements ICrossThreadTask {

    private static final String LOG_TAG = PersistVolteEnabledTask.class.getSimpleName();

    /**
     * The callback to inform success or error.
     */
    private final IPersistCallback mCallback;

    /**
     * The manager to use for persisting.
     */
    private final IVolteSettingsInfo mVolteInfo;

    /**
     * Parameter for enabling/disabling VoLte.
     */
    private final boolean mVolteEnabled;

    /**
     * The constructor to create a {@link PersistVolteEnabledTask}.
     * 
     * @param volteInfo
     *            The manager to use for persisting.
     * @param enablingRequest
     *            The parameter for enabling/disabling VoLte.
     * @param callback
     *            The callback to inform success or error.
     */
    @Inject
    public PersistVolteEnabledTask(IVolteSettingsInfo volteInfo, @Assisted boolean enablingRequest, @Assisted IPersistCallback callback) {
        // Arguments are stored without null checks, so a null is only noticed when a step
        // dereferences it.
        mVolteInfo = volteInfo;
        mVolteEnabled = enablingRequest;
        mCallback = callback;
    }

    /**
     * Tries to persist a parameter to store VoLte enabled state.
     */
    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void tryToPersistVolteEnabledInfo() throws PersistenceException {
        // May throw PersistenceException, and the log line below is reached only if the write did
        // not throw.
        mVolteInfo.setVolteEnabled(mVolteEnabled);
        Log.i(LOG_TAG, "Setting volte enable info persistently");
    }

    /**
     * Notifies when the VoLteEnabled property is set with the aid of the
     * callback.
     */
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void notifySuccess() {
        mCallback.onSuccess();
        Log.i(LOG_TAG, "Calling the callback for informing success");
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Passes the resource-thread failure straight to the callback, unlike the fetch task,
        // which rethrows it.
        mCallback.onError(e);
    }
}
