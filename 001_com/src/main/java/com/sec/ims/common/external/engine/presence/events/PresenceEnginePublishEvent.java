/*
 * Reports only whether a presence publish succeeded.
 */
package com.sec.ims.common.external.engine.presence.events;

public class PresenceEnginePublishEvent extends PresenceEngineEvent {

    private boolean mIsSuccess;

    public PresenceEnginePublishEvent(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
