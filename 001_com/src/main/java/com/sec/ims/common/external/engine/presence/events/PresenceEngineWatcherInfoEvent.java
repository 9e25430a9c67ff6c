/*
 * Carries watcher info as a DataPresenceInfo, which is stored as given, with no copy and no null
 * check.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;

public class PresenceEngineWatcherInfoEvent extends PresenceEngineEvent {

    private DataPresenceInfo mDataPresenceInfo;

    public PresenceEngineWatcherInfoEvent(DataPresenceInfo watcherInfo) {
        mDataPresenceInfo = watcherInfo;
    }

    public DataPresenceInfo getWatcherInfo() {
        return mDataPresenceInfo;
    }

}
