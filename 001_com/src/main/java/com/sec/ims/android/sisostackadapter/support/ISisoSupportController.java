/*
 * Declares bulk attach and detach over all supports, called on the business thread; either call
 * may throw IllegalStateException.
 */
package com.sec.ims.android.sisostackadapter.support;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISisoSupportController {

    void attachAllSupports() throws IllegalStateException;

    void detachAllSupports() throws IllegalStateException;
}
