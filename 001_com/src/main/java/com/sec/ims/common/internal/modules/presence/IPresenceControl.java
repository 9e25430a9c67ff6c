/*
 * Declares presence operations on top of the engine setter inherited from IPresenceEngineSetup.
 * They cover subscribing to single URIs or whole lists, unsubscribing, publishing own presence
 * with its service map, and reporting registration changes. Every call may throw
 * InternalEngineException.
 */
package com.sec.ims.common.internal.modules.presence;

import com.sec.ims.common.external.engine.InternalEngineException;

import java.net.URI;
import java.util.HashMap;

public interface IPresenceControl extends IPresenceEngineSetup {
    void subscribe(URI uri, boolean sync) throws InternalEngineException;

    void subscribe(Constants.ListType list, URI uri, boolean sync) throws InternalEngineException;

    void subscribeList(Constants.SubscribeEventType eventType, boolean sync) throws InternalEngineException;

    void subscribeList(Constants.ListType list, Constants.SubscribeEventType eventType, boolean sync)
            throws InternalEngineException;

    void unsubscribe(URI uri) throws InternalEngineException;

    /**
     * serviceIdAndVersion has the same map shape that ICapabilityPackage holds.
     */
    void publish(OwnPresenceInfo presInfo, HashMap<String, String> serviceIdAndVersion) throws InternalEngineException;

    void notifyRegistrationStatus(boolean registered) throws InternalEngineException;

    void unsubscribeList(Constants.SubscribeEventType eventType) throws InternalEngineException;

    void unsubscribeList(Constants.ListType list, Constants.SubscribeEventType eventType) throws InternalEngineException;
}
