package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.IFrameworkConfig;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * The interface to be used in LauncherInstance(s) only to
 * initialize the framework and run it.
 */
@NotThreadSafe
public interface IFrameworkLifeCycleController {

    /**
     * Initialize all internal parts, except business-layer!!!
     * Allow the external service to be run.
     */
    void init(IFrameworkConfig config) throws IllegalStateException;

    /**
     * Initialize, configure and run business layer.
     */
    void start() throws IllegalStateException;

    /**
     * 1. Stop the business layer.
     * 2. Block the external service, until the next call to init(IFrameworkConfig)
     */
    void stop() throws IllegalStateException;

}
