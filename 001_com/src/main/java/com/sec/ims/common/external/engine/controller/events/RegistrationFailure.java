/*
 * Immutable engine event reporting that registration failed for one or more services, giving a
 * single reason for all of them. Each failed service is mapped to the network interface types it
 * was using. The constructor checks both arguments and keeps only a read-only copy of the map.
 */
package com.sec.ims.common.external.engine.controller.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.EngineEvent;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This events represents a registration failure in one of the Volte/Rcs services.
 */
public class RegistrationFailure extends EngineEvent {

    /**
     * This enum describe the different reasons of why a service failed its registration.
     */
    public enum Reason{
        REG_AUTH_FAILURE,
        REG_CONNECT_FAILURE,
        DNS_CONNECT_FAILURE,
        OTHER_FAILURE
    }

    private final Reason mReason;
    private final Map<CoreService, Set<INetworkState.NetInterfaceType>> mFailedServices;

    /**
     * Creates a new RegistrationFailure event.
     *
     * @param reason the reason why the registration of those services failed
     * @param failedServices a map of failed services with their network interfaces.
     *
     * @see Reason
     * @see CoreService
     */
    public RegistrationFailure (Reason reason, Map<CoreService, Set<INetworkState.NetInterfaceType>> failedServices) {

        // Guava's checkArgument throws IllegalArgumentException when an argument is null, even
        // though the constructor declares no exception. An empty map is accepted.
        Preconditions.checkArgument(reason != null, "reason can't be null");
        Preconditions.checkArgument(failedServices != null, "failedServices can't be null");

        this.mReason = reason;
        // Only the outer map is copied; the Set values are shared with the caller. The map
        // returned by getFailedServices rejects put and remove with UnsupportedOperationException.
        this.mFailedServices = Collections.unmodifiableMap(new HashMap<CoreService, Set<INetworkState.NetInterfaceType>>(failedServices));
    }

    /**
     * Returns the reason of the registration failure
     *
     * @return the reason why the registration failed.
     * @see Reason
     */
    public Reason getReason (){
        return this.mReason;
    }

    /**
     * Returns a map of the services that failed to register.
     *
     * @return a map of services that failed to register with their network interfaces.
     *
     * @see CoreService
     */
    public Map<CoreService, Set<INetworkState.NetInterfaceType>> getFailedServices (){
        return this.mFailedServices;
    }
}
