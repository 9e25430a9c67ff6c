/*
 * Lets callers set RCS registration separately for mobile roaming, the mobile home network and
 * non-mobile networks, each through its own setter that takes a flag named disable. The annotation
 * marks the interface for calls on the business thread, and three empty nested interfaces give one
 * event type per setting.
 */
package com.sec.ims.common.external.engine.rcs;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRcsRegistrationSettings {
    interface IRoamingDisabledRegistrationEvent {
    };

    interface IHomeNetworkDisabledRegistrationEvent {
    };

    interface INonMobileDisabledRegistrationEvent {
    };

    void setRcsRegistrationInMobileRoaming(boolean disable);

    void setRcsRegistrationInMobileHomeNetwork(boolean disable);

    void setRcsRegistrationInNonMobileNetwork(boolean disable);
}
