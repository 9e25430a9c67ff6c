/*
 * Base service delegate that sets up persistence by adding a persistence task to the back of the
 * task queue. Service on and off throw UnsupportedOperationException unless a subclass overrides
 * them.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceDelegate;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.utils.Log;

public abstract class BasicServiceDelegate implements IServiceDelegate {
    private final String LOG_TAG = BasicServiceDelegate.class.getSimpleName();
    private final ITaskQueue mTaskQueue;
    private final ITaskFactory mTaskFactory;

    @Inject
    public BasicServiceDelegate(ITaskQueue taskQueue, ITaskFactory taskFactory) {
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
    }

    @Override
    public void handleInitPersistence() {
        // The task is only queued here. Whether and when it runs depends on the queue having
        // processing started.
        mTaskQueue.add(mTaskFactory.createPersistence(new IComplexTaskCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onResourceError(Exception e) {
                Log.w(LOG_TAG, "ISH persistence component not initialized!");
                // A resource error is logged and rethrown, wrapped, from inside the callback, so
                // the failure reaches whatever code invokes the callback instead of being
                // swallowed.
                throw new UnsupportedOperationException(e);
            }
        }));
    }

    @Override
    public void onServiceOn() { throw new UnsupportedOperationException(); }

    @Override
    public void onServiceOff() { throw new UnsupportedOperationException(); }
}
