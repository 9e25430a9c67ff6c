/*
 * Result of adding a contact to the blocked list; the URI, success flag, list type and update type
 * are all stored by XdmEngineEvent.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineAddContactToBlockedListEvent extends XdmEngineEvent {

    public XdmEngineAddContactToBlockedListEvent(URI uri, boolean isSuccess, Constants.ListType listType,
            Constants.ListUpdateType listUpdateType) {
        super(uri, isSuccess, listType, listUpdateType);
    }
}
