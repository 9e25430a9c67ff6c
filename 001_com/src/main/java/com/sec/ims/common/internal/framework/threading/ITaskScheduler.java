/*
 * Contract for running a Runnable later, either once after a delay or repeatedly at a fixed
 * interval. Both methods check their arguments and throw before anything is queued, then hand back
 * a handle: IScheduled for one-shot tasks, IRepeating for repeating ones. Each handle keeps the
 * ICancelCallback passed at scheduling time, and a later cancel on that handle reports through it
 * whether cancelling worked, passing the original command back. TaskScheduler implements it on top
 * of a ScheduledExecutorService.
 */
package com.sec.ims.common.internal.framework.threading;

import com.sec.ims.common.internal.utils.task.IRepeating;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.concurrent.TimeUnit;

public interface ITaskScheduler {
    /**
     * Schedules task for execution.
     *
     * @param command   the task to execute
     * @param delay     the time from now to delay execution
     * @param unit      the time unit of the delay parameter
     * @param callback  the callback called when task cancel called
     *
     * @return scheduled task
     *
     * @throws NullPointerException     if task, unit or callback is null
     * @throws IllegalArgumentException if delay is negative
     */
    IScheduled schedule(Runnable command, long delay, TimeUnit unit, ICancelCallback callback)
            throws NullPointerException, IllegalArgumentException;

    /**
     * Schedules repeating task for execution.
     *
     * @param command   the task to execute
     * @param delay     the time from now to delay first execution
     * @param interval  the delay between successive task executions
     * @param unit      the time unit of the delay and interval parameters
     * @param callback  the callback called when task cancel called
     *
     * @return repeating task
     *
     * @throws NullPointerException     if task, unit or callback is null
     * @throws IllegalArgumentException if delay is negative or interval is not positive
     */
    IRepeating repeat(Runnable command, long delay, long interval, TimeUnit unit, ICancelCallback callback)
            throws NullPointerException, IllegalArgumentException;

    /**
     * Callback called after cancel method call.
     */
    interface ICancelCallback {
        /**
         * Called when task successfully cancelled.
         *
         * @param command the task for which cancel was called
         */
        void onCanceled(Runnable command);

        /**
         * Called when task fail to cancel.
         *
         * @param command the task for which cancel was called
         */
        void onCancelFailed(Runnable command);
    }
}
