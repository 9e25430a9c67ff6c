/*
 * Checked exception for internal engine errors. One constructor builds a fixed message from a
 * mismatch between the current and the needed engine state; the other two pass a message, and
 * optionally a cause, straight to Exception.
 */
package com.sec.ims.common.external.engine;

import com.sec.ims.common.external.engine.controller.EngineState;

/**
 * Exception class for all internal engine exceptions.
 */
public class InternalEngineException extends Exception {

    /**
     * Fixed serialization version; change it only if the serialized form must stop being
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an InternalEngineException describing the mismatch between the current state and the needed state.
     *
     * @param currentState current engine state
     * @param neededState needed engine state
     */
    public InternalEngineException (EngineState currentState,
                                    EngineState neededState) {

        // Example: current BOOTING and needed BOOTED give "Tried to perform action in BOOTING
        // state while BOOTED is needed". Both states must be non-null, because toString is called
        // on each before the message is built.
        super (String.format ("Tried to perform action in %s state while %s is needed", currentState.toString(), neededState.toString()));
    }

    /**
     * Creates an exception with the given message.
     *
     * @param message message
     */
    public InternalEngineException(String message){
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message message
     * @param cause cause of the exception
     */
    public InternalEngineException(String message, Throwable cause){
        super(message, cause);
    }
}
