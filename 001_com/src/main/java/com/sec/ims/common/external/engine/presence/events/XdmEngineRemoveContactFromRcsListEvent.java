/*
 * Event reporting the outcome of removing a contact URI from a list. Every argument goes unchanged
 * to XdmEngineEvent, so only the subclass type sets it apart.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineRemoveContactFromRcsListEvent extends XdmEngineEvent {
    public XdmEngineRemoveContactFromRcsListEvent(URI contact, boolean result, Constants.ListType listType, Constants.ListUpdateType operation) {
        super(contact, result, listType, operation);
    }
}
