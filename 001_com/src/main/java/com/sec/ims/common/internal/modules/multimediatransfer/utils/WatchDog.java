/*
 * Runs one timeout per watched item: watch schedules a task through the executor and stores its
 * handle in mWatched, the task drops the item from the map and reports it via doNotify, and revoke
 * drops the item and cancels its task. Reports go as a NoUpdateOccured event on the bus by
 * default, or to a NoUpdateAlert callback once register is called. mWatched is shared by watch,
 * revoke and the scheduled tasks without locking.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.TransferModule;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WatchDog {
    public static interface NoUpdateAlert {
        <T> void onUpdateTimeout(T expired);
    }
    public static enum NotificationType {
        EVENT_BUS,
        CALLBACK,
    }

    /**
     * Event posted on the bus for an expired item; its package-private constructor limits creation
     * to this package.
     */
    public static class NoUpdateOccured<T>  {
        private final T mItem;
        NoUpdateOccured(T toObserve) {
            mItem = toObserve;
        }

        public T getItem() {
            return mItem;
        }
    }

    IEventBus mBus;
    IBusinessExecutor mExecutor;
    private NotificationType mNotificationType = NotificationType.EVENT_BUS;
    private NoUpdateAlert mListener = null;

    /** map watched item to its scheduled task */
    private Map<Object, IScheduled> mWatched = new HashMap<Object, IScheduled>();

    @Inject
    public WatchDog(IEventBus ebus, IBusinessExecutor exe) {
        mBus = Preconditions.checkNotNull(ebus);
        mExecutor = Preconditions.checkNotNull(exe);
    }

    /**
     * The method which schedule the item
     * @param item arbitrary thing to watch (T)
     * @param timeout milliseconds
     */
    public <T> boolean watch(final T item, int timeout) {
        boolean status = false;
        // Items are matched by equals and hashCode; watching an equal item again returns false and
        // keeps the first timeout.
        if (!mWatched.containsKey(item)) {
            IScheduled taskHandle = mExecutor.scheduleForBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // Removal comes first so the item can be watched again from inside the
                    // notification.
                    mWatched.remove(item);
                    doNotify(item);
                }
            }, timeout, TimeUnit.MILLISECONDS);

            mWatched.put(item, taskHandle);
            status = true;
        } else {
            Log.w(TransferModule.TAG, "object already watheched " + item);
        }

        return status;
    }

    /**
     * The method which revoke scheduling
     * @param item revoke scheduling of the item
     */
    public <T> boolean revoke(T item) {
        Log.d(TransferModule.TAG, "revoke watch dog for item " + item);
        boolean status = false;
        if (mWatched.containsKey(item)) {
            IScheduled taskHandle = mWatched.remove(item);
            // Even if cancel reports failure, the entry is gone and true is returned.
            boolean revoked = taskHandle.cancel();
            if (!revoked) {
                Log.w(TransferModule.TAG, "failed to revoke watch dog for item " + item);
            }
            status = true;
        } else {
            Log.i(TransferModule.TAG, "failed to revoke watch dog for unknown item " + item);
        }

        return status;
    }

    /**
     * Do notification on event
     * @param s item
     */
    public <T> void doNotify(T s) {
        // The mode is read when the timeout fires, not when watch was called.
        if (mNotificationType.equals(NotificationType.EVENT_BUS)) {
            mBus.post(new NoUpdateOccured<T>(s));
        } else {
            mListener.onUpdateTimeout(s);
        }
    }

    /**
     * Set the type of notification
     * @param type
     */
    public void setNotificationType(NotificationType type) {
        // Leaves mListener untouched; register supplies it.
        mNotificationType = type;

    }

    /**
     * Register callback listener
     * @param listener
     */
    public void register(NoUpdateAlert listener) {
        Preconditions.checkNotNull(listener);
        // Register alone switches to callback mode.
        mNotificationType = NotificationType.CALLBACK;
        mListener = listener;
    }
}
