/*
 * Declares the contract for setting up the RCS configuration engine when RCSE is disabled,
 * reporting the outcome through a callback. The deployer and its callback are annotated as created
 * and invoked on the BUSINESS thread, and the caller is told the result through exactly one
 * callback method.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.engine.disabler;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Configures engine on disabled RCSE.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRcsDisabledEngineDeployer {

    /**
     * Used to obtain the status of executed command.
     *
     */
    @CreateableIn(thread = ThreadType.BUSINESS)
    @InvokableIn(thread = ThreadType.BUSINESS)
    interface IDeployCallback {
        /**
         * Called once the engine accepts the disabled configuration.
         */
        void onDeploySuccess();

        /**
         * Called if the engine rejects the disabled configuration.
         */
        void onDeployError();
    }

    /**
     * Configures engine on disabled RCSE
     *
     * @param listener Instance of {@link IDeployCallback}
     * @throws NullPointerException if listener is null
     */
    void deploy(IDeployCallback listener) throws NullPointerException;
}
