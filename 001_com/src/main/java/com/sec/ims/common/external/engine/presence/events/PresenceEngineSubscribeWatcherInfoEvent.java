/*
 * Reports only whether the watcher info subscription succeeded.
 */
package com.sec.ims.common.external.engine.presence.events;

public class PresenceEngineSubscribeWatcherInfoEvent extends PresenceEngineEvent {

    private boolean mIsSuccess;

    public PresenceEngineSubscribeWatcherInfoEvent(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

}
