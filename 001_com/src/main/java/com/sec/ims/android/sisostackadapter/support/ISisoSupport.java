/*
 * Declares a component that can be attached and detached, called on the business thread.
 */
package com.sec.ims.android.sisostackadapter.support;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISisoSupport {

    void attach();

    void detach();
}
