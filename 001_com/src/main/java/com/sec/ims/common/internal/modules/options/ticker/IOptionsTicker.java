/*
 * Declares a business-thread scheduler for periodic OPTIONS exchanges. configure sets the initial
 * request count, the minimum interval between OPTIONS and the capability expiration time, and
 * start and stop control it. The two callbacks report each exchange's outcome per destination.
 */
package com.sec.ims.common.internal.modules.options.ticker;

import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOptionsTicker {
    enum FailureReason {
        /**
         * FORBIDDEN_403 separates a 403 response from every OTHER failure.
         */
        FORBIDDEN_403,
        OTHER
    }

    void configure(int initialRequestCount, long minIntervalBetweenOptions
            , int capabilitiesExpirationRequiredTime) throws IllegalArgumentException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void onOptionsExchangeSuccess(URI destination, OptionsInfo utilityOptionsInfoProvider, boolean triggeredByOptions)
            throws NullPointerException;

    void onOptionsExchangeFailure(URI destination, FailureReason reason, boolean triggeredByOptions)
            throws NullPointerException;
}
