package com.sec.ims.android.sisostackadapter.serviceavailability;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This is a special container which aggregates conditions into single judgement on whether
 * logic is enabled or not.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEnabledStateController extends IEnabledStateCondition {
}
