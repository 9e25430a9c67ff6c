package com.sec.ims.common.external.platform;

import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

/**
 * Marker interface definition for all my profile events.
 */
public interface IMyProfile {

    /**
     * Event owner interface
     */
    public interface MyProfileChangedEvent extends IPlatform.IPlatformEvent {

        /**
         * Return the my profile object
         *
         * @return my profile
         */
        OwnPresenceInfo getChangedMyProfile();
    }

}
