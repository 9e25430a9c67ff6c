/*
 * Top-level controller: init takes a framework config, start returns an extendable injector, and
 * stop brings the system down. The injector returned by start has the same type that
 * IBusinessLifeCycleController.start consumes. Because the interface is not thread-safe, the
 * caller must serialize these calls.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.IEngineClientFactory;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.config.IFrameworkConfig;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Interface to FrameworkLifeCycleController
 *
 */
@NotThreadSafe
public interface ISystemLifeCycleController {

    /**
     * Prepare the business layer. Pass main config to it and initialize
     */
    void init(IFrameworkConfig config)
        throws NullPointerException, IllegalStateException;

    /**
     * Allow multiple the business layer. Let make all business parts working
     * @return Container to be used in ILifeCycleEngineFactoryAccess
     */
    IExtendableInjector start()
        throws NullPointerException, IllegalStateException;

    /**
     * Destroy the business layer. All data should be persisted so binding container should be left intact
     */
    void stop()
        throws IllegalStateException;


    /**
     * Declares no state or null exceptions, unlike init, start and stop.
     */
    IEngineClientFactory getEngineClientFactory();

}
