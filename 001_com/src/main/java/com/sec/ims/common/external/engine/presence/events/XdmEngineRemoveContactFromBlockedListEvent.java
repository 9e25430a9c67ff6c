/*
 * Result of removing a contact from the blocked list; it passes the URI, success flag, list type
 * and update type to XdmEngineEvent.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineRemoveContactFromBlockedListEvent extends XdmEngineEvent {

    public XdmEngineRemoveContactFromBlockedListEvent(URI uri, boolean isSuccess, Constants.ListType listType,
            Constants.ListUpdateType listUpdateType) {
        super(uri, isSuccess, listType, listUpdateType);
    }

}
