/*
 * Abstract base for service delegates that schedules persistence initialisation as a task on the
 * shared task queue and refuses the service power actions. handleInitPersistence returns as soon
 * as the task is queued, and the outcome arrives later through the callback given to the task
 * factory. Subclasses must override onServiceOn and onServiceOff or those calls throw
 * UnsupportedOperationException.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces3.IServiceDelegate;
import com.sec.ims.common.internal.utils.Log;

public abstract class BasicServiceDelegate implements IServiceDelegate {
    private final String LOG_TAG = BasicServiceDelegate.class.getSimpleName();

    private final IVshTaskQueue mTaskQueue;
    private final ITaskFactory mTaskFactory;

    @Inject
    public BasicServiceDelegate(IVshTaskQueue taskQueue, ITaskFactory taskFactory) {
        // Null collaborators are rejected at construction, so the queue and factory can be used
        // later without checks.
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
    }

    @Override
    public void handleInitPersistence() {
        // Only enqueues the task; nothing is initialised by the time this method returns, and
        // callers cannot tell from here whether persistence succeeded.
        mTaskQueue.add(
                mTaskFactory.createPersistence(
                        new IComplexTaskCallback() {
                            // Success needs no follow-up, so the queued task simply completes.
                            @Override
                            public void onSuccess() {
                                // nothing to do
                            }

                            @Override
                            public void onResourceError(Exception e) {
                                // A resource failure is logged and then rethrown wrapped in
                                // UnsupportedOperationException, so the error leaves the callback
                                // instead of being swallowed; whoever invokes the callback must
                                // expect that unchecked exception.
                                Log.w(LOG_TAG, "VSH persistence component not initialized!");
                                throw new UnsupportedOperationException(e);
                            }
                        }
                )
        );
    }

    //--------------------------------------------------------------------------------------------
    //                              ACTIONS: SERVICE POWER
    //--------------------------------------------------------------------------------------------

    @Override
    public void onServiceOn() {
        // Power actions are refused here; a concrete delegate has to supply them.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onServiceOff() {
        throw new UnsupportedOperationException();
    }
}
