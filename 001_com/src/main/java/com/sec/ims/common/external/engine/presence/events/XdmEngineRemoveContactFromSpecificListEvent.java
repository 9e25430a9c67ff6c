/*
 * Event reporting the outcome of removing a contact from a specific list. All four arguments go
 * unchanged to XdmEngineEvent, so only the class type differs.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineRemoveContactFromSpecificListEvent extends XdmEngineEvent {
    public XdmEngineRemoveContactFromSpecificListEvent(URI contact, boolean result,
            Constants.ListType listType, Constants.ListUpdateType operation) {
        super(contact, result, listType, operation);
    }
}
