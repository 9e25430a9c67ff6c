/*
 * Presence event carrying the success flag of a subscribe request for presence info; the flag is
 * fixed at construction and never changed.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

/**
 * Class to hold info of response to subscribe presence info callback
 */
public class SubscribePresenceInfoResponse implements IPresPresenceEvent {
    private boolean mIsSuccess;

    public SubscribePresenceInfoResponse(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
