/*
 * Result of adding a contact to a specific list; it carries the same four values as
 * XdmEngineEvent.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.Constants;

import java.net.URI;

public class XdmEngineAddContactToSpecificListEvent extends XdmEngineEvent {

    /**
     * These private fields shadow the parent's protected fields of the same names, and the
     * constructor fills both sets with the same values.
     */
    private URI mUri;
    private boolean mSuccess;
    private Constants.ListType mListType;
    private Constants.ListUpdateType mListUpdateType;

    public XdmEngineAddContactToSpecificListEvent(URI uri, boolean isSuccess, Constants.ListType listType,
            Constants.ListUpdateType listUpdateType) {
        super(uri, isSuccess, listType, listUpdateType);

        mUri = uri;
        mSuccess = isSuccess;
        mListType = listType;
        mListUpdateType = listUpdateType;
    }

    /**
     * The overriding getters read the private copies, so code that writes the parent's protected
     * fields does not change what these getters return.
     */
    @Override
    public URI getUri() {
        return mUri;
    }

    @Override
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public Constants.ListType getListType() {
        return mListType;
    }

    @Override
    public Constants.ListUpdateType getListUpdateType() {
        return mListUpdateType;
    }

}
