/*
 * Base for options results; it holds a non-empty set of remote URIs and a flag saying whether the
 * event is a response.
 */
package com.sec.ims.common.external.engine.options.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.EngineEvent;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract public class OptionsEngineEvent extends EngineEvent {

    public OptionsEngineEvent(Set<URI> remoteUris, boolean isResponse)
            throws IllegalArgumentException {
        // Null is checked before emptiness, so isEmpty is never called on a null set.
        Preconditions.checkArgument(remoteUris != null, "uris can't be null");
        Preconditions.checkArgument(!remoteUris.isEmpty(), "uris can't be empty");

        // The set is copied and then wrapped, so later changes to the caller's set never reach the
        // event, and the set returned by getRemoteUris cannot be modified.
        mRemoteUris = Collections.unmodifiableSet(new HashSet<URI>(remoteUris));
        mIsResponse = isResponse;
    }

    public Set<URI> getRemoteUris() {
        return mRemoteUris;
    }

    public boolean isResponse() {
        return mIsResponse;
    }

    private final Set<URI> mRemoteUris;
    private final boolean mIsResponse;
}
