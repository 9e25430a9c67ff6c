/*
 * Schedules retries of a task on the business executor, with delays taken from a retry policy.
 * Each retry call asks the policy for the delay of the current attempt number. It then either
 * schedules the task after that many milliseconds or, when the delay is negative, tells the
 * callback that no more retries are allowed. A plain Runnable is first wrapped into a cross-thread
 * task marked for the business thread.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;
import com.sec.ims.common.internal.utils.retryer.IRetryer;
import com.sec.ims.common.internal.utils.retryer.IRetryerFactory;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.concurrent.TimeUnit;

/**
 * Implementation of Retryer interface. <p>
 *
 * For timing uses the business executor scheduler, and automatically decorates tasks.
 *
 * See {@link ICrossThreadTask} and {@link ICrossThreadTask#onErrorInResourceThread(java.lang.Exception)}
 * for details
 */
public class Retryer implements IRetryer {

    private final IBusinessExecutor mBusinessExecutor;

    private final IRetryerFactory.IRetryCallback mCallback;

    private final IRetryPolicy mPolicy;

    /**
     * Number of retry calls made so far. It is never reset, so one Retryer serves a single retry
     * sequence.
     */
    private int mCount;

    /**
     * Constructor, used by Guice to create this object. <p>
     *
     * See {@link IRetryer} for the idea how to use this class.<p>
     *
     * @param executor         - business thread executor
     * @param policy           - policy, precise implementation is selected inside factory method
     *                           in an injected module
     * @param callback         - callback notified when no more retries are allowed
     */
    @AssistedInject
    public Retryer(IBusinessExecutor executor, @Assisted IRetryPolicy policy,
                   @Assisted IRetryerFactory.IRetryCallback callback) {
        mBusinessExecutor = Preconditions.checkNotNull(executor);
        mCallback = Preconditions.checkNotNull(callback);
        mPolicy = Preconditions.checkNotNull(policy);
        mCount = 0;
    }

    @Override
    public void retry(Runnable task) {
        retry(decorate(task));
    }

    @Override
    public void retry(ICrossThreadTask task) {
        // The post-increment passes the current attempt number, starting at 0, and advances it for
        // the next call. With a policy whose count is 3, the fourth call gets -1.
        long timeout = mPolicy.getRetryTimeout(mCount++);
        // A delay of zero still goes through the scheduler rather than running the task inline.
        if (timeout >= 0) {
            mBusinessExecutor.schedule(task, timeout, TimeUnit.MILLISECONDS);
        } else {
            // The task is not scheduled on this path, and the counter has already moved past the
            // limit.
            mCallback.onNoMoreRetries();
        }
    }

    private ICrossThreadTask decorate(final Runnable task) {
        return new ICrossThreadTask() {
            @InvokeIn(thread = ThreadType.BUSINESS)
            public void run() {
                task.run();
            }

            @Override
            public void onErrorInResourceThread(Exception error) {
                // An error reported for the wrapped task is rethrown unchecked, with the original
                // exception as its cause.
                throw new RuntimeException(error);
            }
        };
    }
}
