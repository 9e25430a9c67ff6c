/*
 * Declares how availability is set per service class and reported as per-module events to a
 * listener. setAvailable, setUnavailable and resetAvailabilityInformation change the recorded
 * availability. The start and stop methods control listener calls, and most methods declare
 * IllegalStateException, so call order can matter.
 */
package com.sec.ims.common.internal.framework.state;

import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * For a given module services in its dependencies, check the services availability and notify listeners about changes. 
 */
public interface IServicesForModuleStateNotifier {    
    /**
     * netInterface may be null, as annotated.
     */
    void setAvailable(Class<?> service, @Nullable INetworkState.NetInterfaceType netInterface) throws NullPointerException, IllegalArgumentException, IllegalStateException;
    void setUnavailable(Class<?> service)throws NullPointerException, IllegalArgumentException, IllegalStateException;
    void resetAvailabilityInformation() throws IllegalStateException;
    
    void startNotifyingListener() throws IllegalStateException;
    void stopNotifyingListener() throws IllegalStateException;
    
    interface IStateChangeListener {
        /**
         * The map is keyed by service class, with each service's network interface type as the
         * value.
         */
        void onModuleServicesAvailable(IBusinessModule module, Map<Class<?>, INetworkState.NetInterfaceType> availableService);        
        void onModuleServicesUnavailable(IBusinessModule module);
    }
    
    /**
     * Pairs a module with the service classes it depends on.
     */
    interface IModuleDependency {
        IBusinessModule getModule();
        List<Class<?>> getUsedServices();
    }
}
