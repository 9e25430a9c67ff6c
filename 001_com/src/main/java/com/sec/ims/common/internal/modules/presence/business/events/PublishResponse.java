/*
 * Presence event reporting whether a publish succeeded; the flag is set once at construction and
 * is only read afterwards.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

/**
 * Event carrying information for Publish Response event
 */
public class PublishResponse implements IPresPresenceEvent {
    private boolean mIsSuccess;

    public PublishResponse(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }
    public boolean isSuccess() {
        return mIsSuccess;
    }
}
