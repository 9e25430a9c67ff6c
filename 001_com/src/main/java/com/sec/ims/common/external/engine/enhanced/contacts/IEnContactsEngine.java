/*
 * Declares the calls the enhanced contacts engine makes into the contacts engine: fetching remote
 * capabilities for a contact, publishing capability data, registering templates, and a generic
 * call that takes integer codes and a JSON list.
 */
package com.sec.ims.common.external.engine.enhanced.contacts;

import java.util.List;
import java.util.Map;

/**
 * This interface comprises all functions needed from the contacts engine for the EnhancedContactsEngine
 */
public interface IEnContactsEngine {
    public boolean getRemoteCapabilitiesAndAvailability (List<String> iimpuList, String contactId);

    public boolean publishCapabilitiesAndAvailability(String contactId, Map<String, String> pidfData);

    public boolean registerServiceCapabilityAvailabilityTemplate(String serviceId, String template);

    public void contactSvcCallFunction(int appType, int eventType, int sessionId, String iimpuListJson);
}
