/*
 * Declares contact-list edits on the XDM side. These cover adding or removing a URI in the default
 * list or a named ListType, putting a URI on the revoked or blocked list, unblocking it, storing
 * own presence as permanent state with its service map, and reporting registration.
 */
package com.sec.ims.common.internal.modules.presence;

import com.sec.ims.common.external.engine.InternalEngineException;

import java.net.URI;
import java.util.HashMap;

public interface IXdmControl extends IXdmEngineSetup {
    void addContactToRcsList(URI uri) throws InternalEngineException;

    void removeContactFromRcsList(URI uri) throws InternalEngineException;

    void addContactToSpecificList(URI uri, Constants.ListType listType) throws InternalEngineException;

    void removeContactFromSpecificList(URI uri, Constants.ListType listType) throws InternalEngineException;

    void addContactToRevokedList(URI uri) throws InternalEngineException;

    void addContactToBlockedList(URI uri) throws InternalEngineException;

    void unblockContact(URI uri) throws InternalEngineException;

    void putPermanentPresenceState(OwnPresenceInfo info, HashMap<String, String> serviceIdAndVersion)
            throws InternalEngineException;

    /**
     * Unlike the other methods, this one declares no InternalEngineException.
     */
    void notifyRegistrationStatus(boolean registered);
}
