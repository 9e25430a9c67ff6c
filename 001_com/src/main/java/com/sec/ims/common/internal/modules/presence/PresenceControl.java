/*
 * Forwards presence subscribe, unsubscribe and publish requests to an IPresenceEngine that arrives
 * later through setPresenceEngine, so every engine call needs that setter to have run first.
 * Single-contact operations first resolve the contact to its network URI with the injected URI
 * utility and call the engine only from that callback. List operations and publish go straight to
 * the engine. Exceptions the engine throws inside a callback are printed there and are not passed
 * back to the caller.
 */
package com.sec.ims.common.internal.modules.presence;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.internal.modules.caps.discovery.options.OptionsTicker;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashMap;

@Singleton
public class PresenceControl implements IPresenceControl {

    /**
     * Null until setPresenceEngine runs; the engine is supplied after construction and is not
     * injected.
     */
    private IPresenceEngine mPresenceEngine;
    private final IRcsCore.IImsUris mUriUtils;
    
    private static final String LOG_TAG = OptionsTicker.class.getSimpleName();
    
    private boolean mInitialized = false;

    @Inject
    public PresenceControl(IRcsCore.IImsUris uriUtils) {
        // Fails fast with a NullPointerException when no URI utility is supplied.
        mUriUtils = Preconditions.checkNotNull(uriUtils);
    }

    @Override
    public void notifyRegistrationStatus(boolean registered) throws InternalEngineException {
        mInitialized = registered;
    }

    /*
     * Subscribe *
     */

    @Override
    public void subscribeList(Constants.SubscribeEventType eventType, boolean isDeviceSpecific) throws InternalEngineException {
        // Plain pass-through; the event type and the isDeviceSpecific flag reach the engine
        // unchanged.
        mPresenceEngine.subscribeList(eventType, isDeviceSpecific);
    }
    
    @Override
    public void subscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType, boolean isDeviceSpecific) throws InternalEngineException {
        mPresenceEngine.subscribeList(listType, eventType, isDeviceSpecific);
    }

    @Override
    public void subscribe(URI contact, boolean isDeviceSpecific) throws InternalEngineException {        
       // The engine receives the URI handed to the callback, not contact, so the subscription
       // targets the network form of the address. The anonymous class may capture isDeviceSpecific
       // because the parameter is never reassigned.
       mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {         
           @Override
           public void uriFetched(URI uri) {
               Log.d(LOG_TAG, "subscribe for networkUri: " + uri);
               try {
                    mPresenceEngine.subscribe(uri, isDeviceSpecific);
                } catch (InternalEngineException e) {
                    e.printStackTrace();
                }
           }
       });
    }
    
    @Override
    public void subscribe(Constants.ListType listType, URI contact, boolean isDeviceSpecific) throws InternalEngineException {
       mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {         
           @Override
           public void uriFetched(URI uri) {
               Log.d(LOG_TAG, "subscribe for networkUri: " + uri);
               try {
                    mPresenceEngine.subscribe(listType, uri, isDeviceSpecific);
                } catch (InternalEngineException e) {
                    e.printStackTrace();
                }
           }
       });
    }
    
    @Override
    public void unsubscribeList(Constants.SubscribeEventType eventType) throws InternalEngineException {
        mPresenceEngine.unsubscribeList(eventType);
    }
    
    @Override
    public void unsubscribeList(Constants.ListType listType, Constants.SubscribeEventType eventType) throws InternalEngineException {
        mPresenceEngine.unsubscribeList(listType, eventType);
    }    
    
    @Override
    public void unsubscribe(URI contact) throws InternalEngineException {
       // Follows the same pattern as subscribe: resolve the contact first, then call the engine
       // with the resolved URI.
       mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {         
           @Override
           public void uriFetched(URI uri) {
               Log.d(LOG_TAG, "unsubscribe for networkUri: " + uri);
               try {
                    mPresenceEngine.unsubscribe(uri);
                } catch (InternalEngineException e) {
                    e.printStackTrace();
                }
           }
       });
    }   
    
    /*
     * Publish *
     */ 
    
    @Override
    public void setPresenceEngine(IPresenceEngine presenceEngine) {
        // Replaces the engine for all later calls, including callbacks that fire afterwards,
        // because they read the field when they run.
        mPresenceEngine = presenceEngine;
    }

    @Override
    public void publish(OwnPresenceInfo userPresenceInfo, HashMap<String, String> capabilityTags)
            throws InternalEngineException {           
        // The engine takes the arguments in the reverse order of this method, capability tags
        // first and then the presence info.
        mPresenceEngine.publish(capabilityTags, userPresenceInfo);
    }   
}
