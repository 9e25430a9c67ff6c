/*
 * Presence event holding only whether a watcher-info subscription succeeded; the flag is set once
 * in the constructor.
 */
package com.sec.ims.common.internal.modules.presence.business.events;

import com.sec.ims.common.external.business.presence.events.IPresPresenceEvent;

public class SubscribeWatcherInfoResponse implements IPresPresenceEvent {
    private boolean mIsSuccess;

    public SubscribeWatcherInfoResponse(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
