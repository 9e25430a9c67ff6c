/*
 * Contract for the presence engine: it publishes own presence, and subscribes or unsubscribes
 * single URIs or whole lists, with a flag that asks for fresh data. Every call may throw
 * InternalEngineException.
 */
package com.sec.ims.common.external.engine.presence;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.net.URI;
import java.util.HashMap;

public interface IPresenceEngine {

    void publish(HashMap<String, String> details, OwnPresenceInfo presenceInfo) throws InternalEngineException;
    void subscribe(URI uri, boolean requestFreshData) throws InternalEngineException;
    /**
     * Each list operation comes in two overloads, one that names a Constants.ListType and one that
     * does not.
     */
    void subscribeList(Constants.SubscribeEventType eventType, boolean requestFreshData) throws InternalEngineException;
    void subscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType, boolean requestFreshData)
            throws InternalEngineException;
    void subscribe(Constants.ListType listType, URI uri, boolean requestFreshData) throws InternalEngineException;
    void unsubscribe(URI uri) throws InternalEngineException;
    void unsubscribeList(Constants.SubscribeEventType eventType) throws InternalEngineException;
    void unsubscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType)
            throws InternalEngineException;

}
