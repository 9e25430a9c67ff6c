/*
 * Declares the service that sends this device's own capabilities, described by an OptionsInfo, to
 * a destination URI in an OPTIONS message; the annotations mark it as created and invoked on the
 * business thread.
 */
package com.sec.ims.common.internal.modules.options.broadcaster;

import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOptionsBroadcaster {

    /**
     * Triggers sending own capabilities OPTIONS in broadcasted message
     *
     * @param destination
     * @param optionsInfo
     * @throws NullPointerException
     */
    void broadcast(URI destination, OptionsInfo optionsInfo) throws NullPointerException;
}
