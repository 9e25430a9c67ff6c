/*
 * Contract for the XDM engine: it adds or deletes a contact in a given list, stores own permanent
 * presence state, and uploads a profile image given by file path; each call may throw
 * InternalEngineException.
 */
package com.sec.ims.common.external.engine.presence;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.net.URI;
import java.util.HashMap;

public interface IXdmEngine {

    void addContact(URI uri, Constants.ListType listType) throws InternalEngineException;
    void deleteContact(URI uri, Constants.ListType listType) throws InternalEngineException;
    void putPermanentPresenceState(HashMap<String, String> details, OwnPresenceInfo presenceInfo) throws InternalEngineException;
    void uploadProfileImageToContentServer(String pathImage) throws InternalEngineException;

}
