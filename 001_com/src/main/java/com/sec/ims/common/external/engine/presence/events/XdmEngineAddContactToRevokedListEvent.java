/*
 * Result of adding a contact to the revoked list; the URI, success flag, list type and update type
 * are all stored by XdmEngineEvent.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineAddContactToRevokedListEvent extends XdmEngineEvent {

    public XdmEngineAddContactToRevokedListEvent(URI uri, boolean isSuccess, Constants.ListType listType,
            Constants.ListUpdateType listUpdateType) {
        super(uri, isSuccess, listType, listUpdateType);
    }
}
