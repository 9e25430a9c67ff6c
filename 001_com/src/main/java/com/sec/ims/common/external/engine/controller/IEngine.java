package com.sec.ims.common.external.engine.controller;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Describes the interface to an engine controller.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEngine{

    /**
     * Returns the current engine state.
     *
     * @return the current engine state
     */
    public EngineState getCurrentState ();

    /**
     * Initiates the booting process (platform, engine...).
     * Pre-state: EngineState.OFF
     * Post-state: EngineState.BOOTED
     *
     * @throws IllegalStateException in case the current state is not "OFF"
     */
    public void startBooting () throws IllegalStateException;

    /**
     * Initiates the registration process.
     * Pre-state: EngineState.BOOTED
     * Post-state: EngineState.REGISTERED
     *
     * @throws IllegalStateException in case the current state is not "BOOTED"
     */
    public void startRegistering () throws IllegalStateException;

    /**
     * Initiates the unregistration process.
     * Pre-state: EngineState.REGISTERED
     * Post-state: EngineState.BOOTED
     *
     * @throws IllegalStateException in case the current state is not "REGISTERED".
     */
    public void unregister () throws IllegalStateException;

    /**
     * Initiates the shutting down process.
     * Post-state: EngineState.OFF
     *
     * @throws IllegalStateException in case the engine can't be shut down in its current state
     */
    public void shutDown () throws IllegalStateException;

}
