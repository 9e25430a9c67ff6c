/*
 * Pushes OMA-DM parameters from an IOmaDmEventSource into the VoLTE configuration engine in one
 * resource-thread step. Both the engine and the event source must be non-null at construction.
 * IllegalArgumentException from the engine is swallowed; other exceptions leave the step, and the
 * error handler only logs them, so nothing is reported to a caller.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

public class OmaDMParamDeploymTask implements ICrossThreadTask {
    private static final String TAG = OmaDMParamDeploymTask.class.getSimpleName();

    private final IVolteConfigurationEngine mVolteConfigurationEngine;
    private final IOmaDmEventSource mOmaDmEventSource;

    /**
     *  Constructor  
     */
    @Inject
    public OmaDMParamDeploymTask(final IVolteConfigurationEngine volteConfigurationEngine, @Assisted @Nullable IOmaDmEventSource omaDMparams) {

        mVolteConfigurationEngine = Preconditions.checkNotNull(volteConfigurationEngine, "VolteConfigurationEngine");
        // Just assert that the incoming instance is not null
        mOmaDmEventSource = Preconditions.checkNotNull(omaDMparams, "Oma DM Params");
        Log.v(TAG, "OmaDMParamDeploymTask..construct");
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void deployOmaDmParams() throws UnsupportedOperationException {
        Log.v(TAG, "Deploying OMADm configuration to engine");
        try {
            // Only IllegalArgumentException is caught; an UnsupportedOperationException, as
            // declared on this method, or any other runtime exception propagates out of the step.
            mVolteConfigurationEngine.updateOmaDmParams(mOmaDmEventSource);
        } catch (IllegalArgumentException e) {
            // Invalid params are ignored
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Log.e(TAG, "Error in resource thread,unable to update params to stack",e);
    }
}
