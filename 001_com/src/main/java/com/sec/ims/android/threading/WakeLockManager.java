/*
 * Reference-counts wake-lock handles over one platform partial wake lock. The first outstanding
 * handle acquires it, and releasing the last one releases it, so the CPU stays awake while any
 * scheduled task holds a handle.
 */
package com.sec.ims.android.threading;

import android.content.Context;
import android.os.PowerManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Lazy;

public class WakeLockManager implements IWakeLockManager {

    /**
     * Application context
     */
    private final Context mContext;

    /**
     * WakeLock object used for internal counting
     */
    private final Lazy<PowerManager.WakeLock> mWakeLock = Lazy.createLoader(new Lazy.ILoader<PowerManager.WakeLock>() {

        @Override
        public PowerManager.WakeLock load() {
            final PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // Created lazily on the first acquire; PARTIAL_WAKE_LOCK keeps the CPU running while
            // the screen may turn off.
            return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AndroidTaskScheduler.class.getSimpleName());
        }

    });

    /**
     * Counts all wakelock instances
     */
    private long mCounter = 0;


    /**
     * Constructor
     *
     * @param context Application context
     */
    @Inject
    public WakeLockManager(Context context) {
        /*
         * Save reference to context
         */
        mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public synchronized IWakeLock acquire() {
        /*
         * If counter is 0, acquire object
         */
        if (mCounter == 0) {
            // Only the change from 0 to 1 touches the platform lock, e.g. three acquires call it
            // once and leave the counter at 3.
            mWakeLock.get().acquire();
        }

        /*
         * Increment counter and return WakeLock
         */
        mCounter++;
        return new WakeLock();
    }

    /**
     * Releases one wake lock hold
     */
    private synchronized void releaseWakeLock() {
        /*
         * Decrement counter
         */
        mCounter--;

        /*
         * If counter is 0, release resource
         */
        if (mCounter == 0) {
            // Reached only when the last outstanding handle is released, i.e. the counter drops
            // from 1 to 0.
            mWakeLock.get().release();
        }
    }

    private class WakeLock implements IWakeLock {

        /**
         * Save state for detecting repeating use of release
         */
        private boolean mReleased = false;

        /**
         * checkState makes a second release throw IllegalStateException before the shared counter
         * is touched, so each handle decrements the counter once.
         */
        @Override
        public void release() throws IllegalStateException {
            /*
             * Check if not released
             */
            Preconditions.checkState(!mReleased, "wakelock already released");

            /*
             * Decrement wakelock counter
             */
            releaseWakeLock();

            /*
             * Mark as released
             */
            mReleased = true;
        }

    }

}
