/*
 * Declares the business-thread entry point that is told about each outgoing OPTIONS request. The
 * caller gives the destination URI, a priority and an IOptionsCallback that later receives the
 * exchange result. Null arguments are declared to fail with NullPointerException.
 */
package com.sec.ims.common.internal.modules.options.exchangerequestsaggregator;

import com.sec.ims.common.external.business.options.IOptionsBusinessApi;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOptionsExchangeRequestsAggregator {

    /**
     * Function for notifying that an outgoing OPTIONS is being issued. Sender of this notification
     * gives callback API implementation for listening for the exchange results.
     * @param destination
     * @param priority
     * @param optionsCallback
     * @throws NullPointerException
     */
    void aggregate(URI destination, IOptionsBusinessApi.Priority priority, IOptionsBusinessApi.IOptionsCallback optionsCallback) throws NullPointerException;
}
