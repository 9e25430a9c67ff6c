/*
 * Base for XDM list and state results: it holds the target URI, a success flag, the list type and
 * the update type, each with a plain getter.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.external.engine.EngineEvent;
import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public abstract class XdmEngineEvent extends EngineEvent {

    /**
     * These fields are protected, so subclasses can read or replace them directly.
     */
    protected URI mUri;
    protected boolean mSuccess;
    protected Constants.ListType mListType;
    protected Constants.ListUpdateType mListUpdateType;

    /**
     * No argument is checked, so any of them may be null; XdmEnginePutPermanentPresenceStateEvent
     * passes null for all three object arguments.
     */
    public XdmEngineEvent(URI uri, boolean isSuccess, Constants.ListType listType,
            Constants.ListUpdateType listUpdateType) {
        super();
        this.mUri = uri;
        this.mSuccess = isSuccess;
        this.mListType = listType;
        this.mListUpdateType = listUpdateType;
    }

    public URI getUri() {
        return mUri;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Constants.ListType getListType() {
        return mListType;
    }

    public Constants.ListUpdateType getListUpdateType() {
        return mListUpdateType;
    }

}
