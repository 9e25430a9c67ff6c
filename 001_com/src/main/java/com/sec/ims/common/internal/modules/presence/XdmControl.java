/*
 * Edits contact lists held through an IXdmEngine: the RCS, revoked and blocked lists, or a list
 * the caller names. It also stores the permanent presence state through that engine, which is
 * supplied through setXdmEngine. Each contact operation first resolves the contact to its network
 * URI with the injected URI utility and calls the engine only inside that callback, so additions
 * and deletions use the network URI, not the one passed in. Engine exceptions raised inside a
 * callback are printed and are not passed back to the caller.
 */
package com.sec.ims.common.internal.modules.presence;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.internal.modules.caps.discovery.options.OptionsTicker;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashMap;

@Singleton
public class XdmControl implements IXdmControl, IXdmEngineSetup {

    public static final String TAG = XdmControl.class.getSimpleName();
    private final IRcsCore.IImsUris mUriUtils;    
    /**
     * Null until setXdmEngine runs; every engine call below depends on it being set.
     */
    private IXdmEngine mXdmEngine;
    private static final String LOG_TAG = OptionsTicker.class.getSimpleName();
    
    private boolean mInitialized = false;

    @Inject
    public XdmControl(IRcsCore.IImsUris uriUtils) {
        // Rejects a null URI utility at construction.
        mUriUtils = Preconditions.checkNotNull(uriUtils);
    }

    @Override
    public void notifyRegistrationStatus(boolean registered) {
        mInitialized = registered;
    }

    @Override
    public void addContactToRcsList(final URI contact) throws InternalEngineException {
        
        // Resolution comes first. contact is final so the anonymous callback may capture it, but
        // only the resolved uri reaches the engine.
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "addContactToRcsList for networkUri: " + uri);
                try {
                     mXdmEngine.addContact(uri, Constants.ListType.RCS_LIST);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }
    
    @Override
    public void addContactToRevokedList(final URI contact)throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "addContactToRevokedList for networkUri: " + uri);
                try {
                     // Revoking a contact is an addition to the revoked-contacts list, not a
                     // removal from the RCS list.
                     mXdmEngine.addContact(uri, Constants.ListType.RCS_REVOKEDCONTACTS_LIST);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }

    @Override
    public void addContactToBlockedList(final URI contact)throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "addContactToBlockedList for networkUri: " + uri);
                try {
                     // Blocking is likewise an addition, here to the blocked-contacts list.
                     mXdmEngine.addContact(uri, Constants.ListType.RCS_BLOCKEDCONTACTS_LIST);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }
    
    @Override
    public void addContactToSpecificList(final URI contact, final Constants.ListType listType) throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "addContactToSpecificList for networkUri: " + uri);
                try {
                     // listType is captured from the enclosing call, so the target list is fixed
                     // when this method runs, not when the callback fires.
                     mXdmEngine.addContact(uri, listType);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }
    
    @Override
    public void unblockContact(final URI contact) throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "unblockContact for networkUri: " + uri);
                try {
                     // Unblocking deletes the contact from the blocked list only; the RCS and
                     // revoked lists stay as they are.
                     mXdmEngine.deleteContact(uri, Constants.ListType.RCS_BLOCKEDCONTACTS_LIST);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }

    @Override
    public void removeContactFromSpecificList(final URI contact, final Constants.ListType list) throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "removeContactFromSpecificList for networkUri: " + uri);
                try {
                     // Deletes from exactly the list passed in; nothing is checked against the
                     // operation map.
                     mXdmEngine.deleteContact(uri, list);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }

    @Override
    public void removeContactFromRcsList(final URI contact) throws InternalEngineException {
        
        mUriUtils.getNetworkUri(contact, new IRcsCore.IImsUris.IGetNetworkUriCallback() {           
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "removeContactFromRcsList for networkUri: " + uri);
                try {
                     mXdmEngine.deleteContact(uri, Constants.ListType.RCS_LIST);
                 } catch (InternalEngineException e) {
                     e.printStackTrace();
                 }
            }
        });
    }    
    
    @Override
    public void setXdmEngine(IXdmEngine xdmManager) {
        // Replaces the engine for all later calls, including callbacks that fire afterwards,
        // because they read the field when they run.
        mXdmEngine = xdmManager;
    }

    @Override
    public void putPermanentPresenceState(OwnPresenceInfo userPresenceInfo, HashMap<String, String> capabilityTags) throws InternalEngineException {
        // Passes the arguments on in reverse order, capability tags first and then the presence
        // info; no URI resolution is involved here.
        mXdmEngine.putPermanentPresenceState(capabilityTags, userPresenceInfo);
    }

}
