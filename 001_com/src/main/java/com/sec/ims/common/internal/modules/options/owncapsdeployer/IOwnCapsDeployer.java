/*
 * Declares the business-thread service that pushes this device's own capabilities out. enable and
 * disable switch its reaction to platform events on and off, with IllegalStateException declared
 * for calls in the wrong state. deployOwnCapabilities sends a map from feature tag to
 * OwnCapabilityScope on demand, independent of any incoming OPTIONS.
 */
package com.sec.ims.common.internal.modules.options.owncapsdeployer;

import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.external.business.options.OwnCapabilityScope;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;

/**
 * Both annotations restrict creation and every call to the business thread.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOwnCapsDeployer {

    /**
     * Enables this service to react on related events from AOSP and request broadcast of own capabilities
     * Version without payload for default usage
     */
    void enable() throws IllegalStateException;

    /**
     * Disables ability for reacting on related events from AOSP un-subscribe for external event
     */
    void disable() throws IllegalStateException;

    /**
     * Requests broadcasting own capabilities without relation to reception of OPTIONS message
     *
     * @param capabilities Describes capabilities to broadcast
     * @throws NullPointerException
     */
    void deployOwnCapabilities(Map<OptionsInfo.FeatureTag, OwnCapabilityScope> capabilities) throws NullPointerException;
}
