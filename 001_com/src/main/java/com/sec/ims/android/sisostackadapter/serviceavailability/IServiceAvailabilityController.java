/*
 * Extends the per-service availability check with a query for the whole set of enabled services.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability;

import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Set;

/**
 * This is a special container which aggregates conditions into single judgement on whether
 * particular service is available or not.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IServiceAvailabilityController extends IServiceAvailabilityCondition {
    /**
     * Returns every service whose aggregated availability check passes.
     */
    Set<CoreService> getEnabledServices();
}
