/*
 * Immutable engine event that records a move from one EngineState to another, along with the
 * registered services at that time. Each registered service is mapped to the set of network
 * interface types it is registered on. The constructor rejects null arguments, copies the map, and
 * keeps only a read-only view of the copy, which the getters and toString then expose.
 */
package com.sec.ims.common.external.engine.controller.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.EngineEvent;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.EngineState;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This event represents a change of the engine state
 */
public class EngineStateChanged extends EngineEvent {

    private final EngineState mPreviousState;
    private final EngineState mCurrentState;
    /**
     * Key is a registered service and value is its set of interface types; an empty map means no
     * services are registered.
     */
    private final Map<CoreService, Set<INetworkState.NetInterfaceType>> mRegisteredServices;

    /**
     * Creates a new EngineStateChanged event
     *
     * @param previousState the previous state of the engine
     * @param currentState the new state of the engine
     * @param registeredServices an map of registered services with the registered network interfaces
     * @throws IllegalArgumentException if any argument is null
     *
     * @see CoreService
     * @see EngineState
     */
    public EngineStateChanged (EngineState previousState, EngineState currentState, Map<CoreService, Set<INetworkState.NetInterfaceType>> registeredServices) throws IllegalArgumentException{

        // The checks run in this order, so when several arguments are null the exception message
        // names the first null one, starting with previousState.
        Preconditions.checkArgument(previousState != null, "previousState can't be null");
        Preconditions.checkArgument(currentState != null, "currentState can't be null");
        Preconditions.checkArgument(registeredServices != null, "registeredServices can't be null");

        this.mPreviousState = previousState;
        this.mCurrentState = currentState;
        // The outer map is copied, so later changes to the caller's map don't show up in the
        // event. The Set values are the same objects the caller passed in. Calling put on the
        // result of getRegisteredServices throws UnsupportedOperationException.
        this.mRegisteredServices = Collections.unmodifiableMap(new HashMap<CoreService, Set<INetworkState.NetInterfaceType>>(registeredServices));
    }

    /**
     * Returns the previous state of the engine.
     *
     * @return the previous state of the engine.
     *
     * @see EngineState
     */
    public EngineState getPreviousState (){
        return this.mPreviousState;
    }

    /**
     * Returns the current state of the engine.
     *
     * @return the current state of the engine.
     *
     * @see EngineState
     */
    public EngineState getCurrentState (){
        return this.mCurrentState;
    }

    /**
     * Returns a map of all registered services with the associated network interface for each service
     *
     * @return a map of all registered services with the service and network interface type.
     *
     * @see CoreService
     */
    public Map<CoreService, Set<INetworkState.NetInterfaceType>> getRegisteredServices (){
        return this.mRegisteredServices;
    }

    @Override
    public String toString() {
        // Example: a move from BOOTED to REGISTERED with an empty map prints "EngineStateChanged
        // BOOTED -> REGISTERED, services: {}".
        return String.format("EngineStateChanged %s -> %s, services: %s", mPreviousState, mCurrentState, mRegisteredServices);
    }

}
