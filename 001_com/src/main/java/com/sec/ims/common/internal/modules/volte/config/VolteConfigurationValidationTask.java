/*
 * Runs VoLTE configuration validation as a cross-thread task. The @InvokeIn annotations order a
 * first step on the resource thread and a second step on the business thread, and that second step
 * reports Boolean.TRUE to the callback. An exception in the resource-thread step goes to the
 * callback's onFailure instead.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * <p>
 *     This task is responsible for volte configuration validation
 * </p>
 */
public class VolteConfigurationValidationTask implements ICrossThreadTask {

    private final IVolteConfigurationCallback<Boolean> mVolteConfigurationCallback;

    public VolteConfigurationValidationTask(IVolteConfigurationCallback<Boolean> manualConfigurationCallback) {

        // Rejects a null callback at construction, so both result paths can call it without
        // checks.
        mVolteConfigurationCallback = Preconditions.checkNotNull(manualConfigurationCallback);

    }

    @Override
    public void onErrorInResourceThread(Exception e) {

        // report the failure
        mVolteConfigurationCallback.onFailure(e);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void validateConfiguration() {

    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {

        mVolteConfigurationCallback.onSuccess(Boolean.TRUE);
    }
}
