/*
 * An options exchange that delivered capability tags for the given URIs.
 */
package com.sec.ims.common.external.engine.options.events;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OptionsReceivedEvent extends OptionsEngineEvent {

    public OptionsReceivedEvent(Set<URI> uris, boolean isResponse, Set<String> capabilityTags)
            throws IllegalArgumentException {
        super(uris, isResponse);

        // Only null is rejected, so an empty tag set is allowed, unlike an empty URI set; the tags
        // are copied into an unmodifiable set.
        Preconditions.checkArgument(capabilityTags != null, "tags can't be null");
        mTags = Collections.unmodifiableSet(new HashSet<String>(capabilityTags));
    }

    public Set<String> getTags() {
        return mTags;
    }

    private final Set<String> mTags;

}
