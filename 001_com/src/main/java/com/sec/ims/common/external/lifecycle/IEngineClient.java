/*
 * Client-side view of the engine for one subscriber. Callers create typed, non-null service
 * delegates with initService. They then start and stop availability notifications through an
 * IServiceListener, which reports each service class as available or unavailable.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.platform.INetworkState;

import javax.annotation.Nullable;

/**
 * The interface argument of onServiceAvailable is nullable, so a listener must handle an available
 * service with no known network interface.
 */
public interface IEngineClient {

    /** IMS Service class is unknown. */
    public static class ServiceNotImplementedException extends Exception {

        /**
         * Thrown by initService when the requested service class has no implementation; the
         * message is passed on to Exception unchanged.
         */
        public ServiceNotImplementedException(final String message) {
            super(message);
        }
    }

    /** Listener for service availability from active network. */
    public interface IServiceListener {

        /** A given service is available on given net interface. */
        void onServiceAvailable(Class<?> aServiceClass, @Nullable INetworkState.NetInterfaceType aInterface);

        /** A given service is unavailable. */
        void onServiceUnavailable(Class<?> aServiceClass);
    }

    // ==== POJOFW ====

    /** Build a new service delegate with requested type.  May not return null.
     * Throw ServiceNotImplementedException if service type is not implemented
     */
    <T> T initService(final Class<T> aServiceClass) throws
            ServiceNotImplementedException, NullPointerException, IllegalArgumentException,
            IllegalStateException;

    /** Start service listener. */
    void startServices(IServiceListener aListener)
            throws NullPointerException, IllegalStateException;

    /** Stop internal listeners for services. */
    void stopServices() throws IllegalStateException;
}
