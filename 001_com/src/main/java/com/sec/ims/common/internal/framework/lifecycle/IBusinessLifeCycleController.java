/*
 * Drives the business layer in order. init hands it the life-cycle config. start wires it to an
 * engine client factory and an extendable injector, and returns the binding module it produces.
 * stop tears it down. The interface is marked not thread-safe, so callers must keep all calls on
 * one thread or serialize them.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.IEngineClientFactory;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Interface to FrameworkLifeCycleController
 *
 */
@NotThreadSafe
public interface IBusinessLifeCycleController {

    /**
     * Prepare the business layer. Pass main config to it and initialize
     */
    void init(ILifeCycleConfig config)
        throws NullPointerException, IllegalStateException;

    /**
     * Allow multiple the business layer. Let make all business parts working
     * @return Container to be used in ILifeCycleEngineFactoryAccess
     */
    IBindingModule start(IEngineClientFactory engineClientStubAccess, IExtendableInjector injectableContainer)
        throws NullPointerException, IllegalStateException;

    /**
     * Destroy the business layer. All data should be persisted so binding container should be left intact
     */
    void stop(IStopCallback callback)
        throws IllegalStateException;

    /**
     * Unlike init and start, which return synchronously, stop reports completion only through this
     * callback.
     */
    public static interface IStopCallback {
        void onStopped();
    }

    public static interface IRemoveAuthenticationCallback {
        void onRemovedAuthentication();
    }

    /**
     * Declares no exceptions, unlike the other operations, and signals completion only through
     * onRemovedAuthentication.
     */
    void removeAuthentication(IRemoveAuthenticationCallback callback);

}
