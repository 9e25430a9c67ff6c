/*
 * Lets a caller announce engine start and stop, annotated as invokable in the business thread.
 */
package com.sec.ims.android.sisostackadapter.lifecycle;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEngineLifecycleController {
    void notifyStart();

    void notifyStop();
}
