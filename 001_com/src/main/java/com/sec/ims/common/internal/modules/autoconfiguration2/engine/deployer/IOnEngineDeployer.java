/*
 * Declares the contract for handing a configuration tree to the RCS configuration engine and
 * reporting the result through a callback. Both the deployer and its callback are annotated for
 * the BUSINESS thread. The caller passes a config node and a callback, then learns the outcome
 * through exactly one of the two callback methods.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.engine.deployer;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Deploys a configuration on the {@link IRcsConfigurationEngine}.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOnEngineDeployer {

    /**
     * Used to obtain the status of executed command.
     *
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    interface IDeployCallback {
        /**
         * Called when the engine reports that the configuration was replaced.
         */
        void onDeploySuccess();

        /**
         * Called when the engine reports a failed replacement.
         */
        void onDeployError();
    }

    /**
     * Method to perform triggering and deploy.
     *
     * @param config            The instance of {@link IMoNode} which will be used to {@link IRcsConfigurationEngine#updateConfiguration(IRcsConfiguration, IRcsConfigurationReplacedCallback)}
     * @throws NullPointerException if {@code config == null} or {@code listener == null}
     */
    void deploy(IMoNode config, IDeployCallback listener) throws NullPointerException;
}
