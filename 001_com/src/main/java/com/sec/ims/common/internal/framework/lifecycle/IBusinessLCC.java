/*
 * Declares how the business layer is started with a life-cycle config and stopped again. Both the
 * interface and its callback types are annotated for creation and invocation on the business
 * thread. Each operation reports completion through its own single-method callback instead of a
 * return value, so callers wait for that callback before treating the layer as running or gone.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
/**
 * Interface framework business layer to SystemLifeCycleController
 *
 */
public interface IBusinessLCC {

    /**
     * Initialize and run the business layer. Make all business parts working
     */
    void start(ILifeCycleConfig config, IBusinessLifeCycleStartCallback callback)
        throws IllegalStateException, NullPointerException;

    /**
     * Destroy the business layer. All data should be persisted so binding container should be left intact
     */
    void stop(IBusinessLifeCycleStopCallback callback)
        throws IllegalStateException, NullPointerException;

    /**
     * Given to stop and invoked on the business thread once teardown has completed.
     */
    @InvokableIn(thread = ThreadType.BUSINESS) interface IBusinessLifeCycleStopCallback {
        void onBusinessLifeCycleStopped();
    }

    /**
     * Given to start; a caller should treat the layer as running only after
     * onBusinessLifeCycleStarted arrives.
     */
    @InvokableIn(thread = ThreadType.BUSINESS) interface IBusinessLifeCycleStartCallback {
        void onBusinessLifeCycleStarted();
    }

}
