package com.sec.ims.common.external.business.options.events;

import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * When RCS received an indication (e.g. incoming PUBLISH),
 * an event implementing this interface is given to those who registered for these events.
 *
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IOptionsUpdateEvent {
    /**
     * @return the uri, for which the state changes
     */
    URI getUri();

    /**
     * @return the changes owncaps
     */
    OptionsInfo getOptionsInfo();
}
