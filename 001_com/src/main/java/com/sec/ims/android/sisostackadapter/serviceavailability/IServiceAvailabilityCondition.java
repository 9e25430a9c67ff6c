/*
 * Answers whether one CoreService is available, annotated for the business thread; an
 * implementation may reject an invalid argument.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability;

import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IServiceAvailabilityCondition {
    boolean isServiceAvailable(CoreService coreService) throws IllegalArgumentException;
}
