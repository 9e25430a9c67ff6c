/*
 * An options exchange that failed; it adds one OptionsFailureReason to the URIs and the response
 * flag held by the parent.
 */
package com.sec.ims.common.external.engine.options.events;

import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Set;

public class OptionsFailedEvent extends OptionsEngineEvent {

    public enum OptionsFailureReason {
        USER_NOT_AVAILABLE,
        USER_NOT_REGISTERED,
        USER_NOT_REACHABLE,
        FORBIDDEN_403,
        REQUEST_TIMED_OUT,
        INVALID_DATA,
        NETWORK_ERROR,
        ERROR
    }

    public OptionsFailedEvent(Set<URI> uris, boolean isResponse, OptionsFailureReason reason)
            throws IllegalArgumentException {
        super(uris, isResponse);

        // This check runs after the parent's URI checks, so when both the URIs and the reason are
        // null, the URI error is the one thrown.
        Preconditions.checkArgument(reason != null, "reason can't be null");
        mReason = reason;
    }

    public OptionsFailureReason getReason() {
        return mReason;
    }

    private final OptionsFailureReason mReason;
}
