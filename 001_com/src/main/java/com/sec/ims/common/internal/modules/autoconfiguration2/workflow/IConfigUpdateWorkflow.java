/*
 * Lifecycle of the update workflow: start() begins processing, stop() halts it, and
 * clearUpdateQueue() is accepted only while stopped. Out-of-order calls throw
 * IllegalStateException, and all calls belong on the business thread.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.workflow;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IConfigUpdateWorkflow
{
    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void clearUpdateQueue() throws IllegalStateException;
}
