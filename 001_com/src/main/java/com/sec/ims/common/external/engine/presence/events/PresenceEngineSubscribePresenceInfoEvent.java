/*
 * Reports whether subscribing to the presence of one URI succeeded; neither value is checked, so
 * the URI may be null.
 */
package com.sec.ims.common.external.engine.presence.events;

import java.net.URI;

public class PresenceEngineSubscribePresenceInfoEvent extends PresenceEngineEvent {

    private URI mUri;
    private boolean mIsSuccess;

    public PresenceEngineSubscribePresenceInfoEvent(URI uri, boolean isSuccess) {
        mUri = uri;
        mIsSuccess = isSuccess;
    }

    public URI getUri() {
        return mUri;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

}
