/*
 * Wraps two Android partial wakelocks behind acquire and release calls: a reference-counted one
 * held while any caller is active, and a timed one that the power service drops after the given
 * number of milliseconds. Every method locks on one shared monitor. The user count and the bypass
 * flag are static, while the wakelock objects belong to each instance. While bypass is on, which
 * is the starting state, counts still change but no OS wakelock is taken, and resumeWakelock takes
 * one if users are waiting. A forced release or dispose clears the count, drops both locks and
 * blocks every later acquire on that instance.
 */
package com.samsung.rcs.framework.wakelock;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.FwkWakelockIF;
import com.sec.ims.common.internal.utils.Log;

/**
 * Wakelock manager
 */
@Singleton
public class WakelockManager implements FwkWakelockIF {
    /**
     * Static slot filled only by initializeJNIWakelockIF and shared by every instance.
     */
    private static FwkWakelockIF jniWakelockIF;

    public static final boolean DEBUG = false;
    public static final String LOG_TAG = WakelockManager.class.getSimpleName();

    /**
     * Shared by every instance: the OS wakelock is taken only on the step from 0 to 1 and released
     * only on the step from 1 to 0, so three acquires need three non-forced releases before the
     * lock goes.
     */
    private static int sWakeLockUsersCounter = 0; //reference counter for non-timeout type wakelock(s).
    /**
     * While true, the user count still moves but no OS wakelock is taken; only resumeWakelock sets
     * it back to false.
     */
    private static boolean sBypassWakelocks = true; //by default wakelocks are bypassed

    private Context mContext = null;
    AlarmManager mAlarmManager = null;
    private long mCurrentlyLongestTimeoutPointMeasuredInSystemElapsedRealtime = 0;

    private static final String WAKELOCK_TIMEOUT_ALARM_ACTION = "com.samsung.rcs.framework.wakelock.action.wakelocktimeout";
    private static final String WAKELOCK_TIMEOUT_ALARM_CATEGORY = "com.samsung.rcs.framework.wakelock.category.wakelocktimeout";
    /**
     * Only logs the state of the timed wakelock when the timeout action arrives and never changes
     * the lock itself; an intent that has no action throws rather than being ignored.
     */
    BroadcastReceiver mWakelockTimeoutListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent) {
                String action = intent.getAction();
                if(null == action) {
                    throw new NullPointerException("Intent.getAction() returned with null.");
                }
                if(true == action.equals(WAKELOCK_TIMEOUT_ALARM_ACTION)) {
                    // Uses the same monitor as acquire, release and dispose, so the timed wakelock
                    // cannot be nulled while it is being printed.
                    synchronized(mWakeLockSychronizer) {
                        if(null != mWakeLockTimeOut) {
                            Log.d(LOG_TAG, "WakelockTimeoutListener, onReceive(): "
                                    + mWakeLockTimeOut.toString());
                        }
                    }
                }
            }
        }
    };
    /**
     * Guards register and unregister so each runs once per registration, since Android throws when
     * a receiver that is not registered is unregistered.
     */
    private boolean mWakelockTimeoutListenerRegistered = false;

    private PowerManager.WakeLock mWakeLock = null; //wakelock reference for non-timeout type wakelock(s).
    private PowerManager.WakeLock mWakeLockTimeOut = null; //wakelock reference for timeout type wakelock(s).
    /**
     * Per-instance monitor around every read and write of the wakelocks, the user count, the
     * bypass flag and mAllowAcquire.
     */
    private Object mWakeLockSychronizer = new Object();

    /**
     * When false, both acquire methods only log; it is set to false by a forced release and by
     * dispose.
     */
    private boolean mAllowAcquire = false;

    /**
     * Leaves mContext null and mAllowAcquire false, so an instance built this way refuses every
     * acquire.
     */
    private WakelockManager() {
    }

    /**
     * C'tor must have Context as argument
     *
     * @param context
     *            for retrieving system services
     */
    @Inject
    public WakelockManager(Context context) {
        // Throws IllegalArgumentException at once, because every wakelock and the alarm service
        // are later fetched through this context.
        Preconditions.checkArgument(context != null, "context can't be null");
        mContext = context;
        mWakeLock = null;
        mWakeLockTimeOut = null;
        mAllowAcquire = true;
        mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Static accessor
     *
     * @param iwakelock
     *            Wakelock iface instance
     */
    public static void initializeJNIWakelockIF(FwkWakelockIF iwakelock) {
        WakelockManager.jniWakelockIF = iwakelock;
    }

    @Override
    public void acquireWakelock() {
        Log.i(LOG_TAG, "Acquiring wakelock");
        synchronized(mWakeLockSychronizer) {
            /**
             * Dont let new wakelock to be held if releaseWakelock(true)
             * is called before this point of code.
             */
            if(mAllowAcquire == true) {
                // Only the first user takes the OS lock, and only while bypass is off. Example:
                // count 0 with bypass off acquires the lock and the count becomes 1; a second call
                // finds 1 and only increments to 2.
                if((sWakeLockUsersCounter == 0) && (sBypassWakelocks == false)) {
                    // Created lazily the first time it is needed and reused after that; dispose
                    // sets it back to null.
                    if(mWakeLock == null) {
                        /*
                         * This wakelock needs to be held in OS sense.
                         */
                        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
                    }
                    mWakeLock.acquire();
                }
                // Counted even while bypassed, so resumeWakelock can take the OS lock for callers
                // who arrived during bypass.
                sWakeLockUsersCounter++;
                if((mWakeLockTimeOut != null) && (mWakeLockTimeOut.isHeld() == true)) {
                    Log.d(LOG_TAG, "Timeout type wakelock is also held!");
                }
            } else {
                Log.d(LOG_TAG, "acquireWakelock(), acquiring wakelock not allowed!");
            }
            Log.d(LOG_TAG, "acquireWakelock() exit, kept wakelock references: [" + sWakeLockUsersCounter + "]");
        }
    }

    /**
     * Release wakelock
     *
     * @param force
     *            true -> release absolutely, false -> release according ref
     *            counter
     */
    @Override
    public void releaseWakelock(boolean force) {
        Log.i(LOG_TAG, "Release wakelock");
        synchronized(mWakeLockSychronizer) {
            // The forced path ignores the count and releases both wakelocks at once.
            if(force == true) {
                // DEBUG is false, so this condition holds and the remaining count is always
                // logged.
                if(false == DEBUG)
                    Log.d(LOG_TAG, "Remaining wakelock (non-timeout) users before force release: " + sWakeLockUsersCounter);
                sWakeLockUsersCounter = 0;
                if((null != mWakeLock) && (mWakeLock.isHeld() == true)) {
                    mWakeLock.release();
                }
                //release timeout type wakelock as well
                if((mWakeLockTimeOut != null) && (mWakeLockTimeOut.isHeld() == true)) {
                    // Turning reference counting off first makes the single release() drop the
                    // lock, however many timed acquires have stacked up on it.
                    mWakeLockTimeOut.setReferenceCounted(false);
                    Log.d(LOG_TAG, "releaseTimeoutTypeWakelock(), before " + mWakeLockTimeOut.toString());
                    mWakeLockTimeOut.release();
                    Log.d(LOG_TAG, "Timeout type wakelock released - not held (although reference can be different than zero) !!!");
                    Log.d(LOG_TAG, "releaseTimeoutTypeWakelock(), after " + mWakeLockTimeOut.toString());
                }
                    /**
                     * Disallow new entries to acquire wakelock.
                     */
                mAllowAcquire = false;
            } else if(sWakeLockUsersCounter > 0) {
                // Reached only when the count is positive, so extra releases leave it at 0 rather
                // than making it negative.
                sWakeLockUsersCounter--;
                // Only the last user lets the OS lock go; the timed wakelock is left to expire on
                // its own.
                if(sWakeLockUsersCounter == 0) {
                    if((null != mWakeLock) && (mWakeLock.isHeld() == true)) {
                        mWakeLock.release();
                    }
                }
                if((mWakeLockTimeOut != null) && (mWakeLockTimeOut.isHeld() == true)) {
                    Log.d(LOG_TAG, "Timeout type wakelock is still held");
                }
            }
            Log.d(LOG_TAG, "releaseWakelock() exit, kept wakelock references: [" + sWakeLockUsersCounter + "]");
        }
    }

    @Override
    public void acquireWakelock(long ms) {
        Log.i(LOG_TAG, "Acquiring timeout type wakelock with timeout: " + ms + " ms, Entry...");
        synchronized(mWakeLockSychronizer) {
            /**
             * Dont let new wakelock to be held if releaseWakelock(true)
             * is called before this point of code.
             */
            if(mAllowAcquire == true) {
                // The timed lock ignores the user count: each call made while not bypassed
                // acquires again with its own timeout.
                if(sBypassWakelocks == false) {
                    //wakelock bypass not active
                    if(mWakeLockTimeOut == null) {
                        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                        mWakeLockTimeOut = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG + "timeout");
                        // Reference counted, so each acquire(ms) is paired with its own timed
                        // release by the power service until the forced path turns counting off.
                        mWakeLockTimeOut.setReferenceCounted(true);
                    }
                    mWakeLockTimeOut.acquire(ms);
                    Log.d(LOG_TAG, "acquireWakelock(long timeout), after " + mWakeLockTimeOut.toString());
                } else {
                    //wakelocks are bypassed at the moment
                    if(mWakeLockTimeOut != null) {
                        // While bypassed the call does nothing; any earlier timed hold runs on
                        // until its own timeout.
                        Log.d(LOG_TAG, "acquireWakelock(long timeout), Currently bypassed - already acquired till timeout expiry, " + mWakeLockTimeOut.toString());
                    }
                }
            } else {
                Log.d(LOG_TAG, "acquireWakelock(long timeout), acquiring wakelock not allowed!");
            }
        }
        Log.d(LOG_TAG, "acquireWakelock with timeout exit.");
    }

    public void bypassWakelock() {
        Log.i(LOG_TAG, "Bypass wakelock, Entry...");
        synchronized(mWakeLockSychronizer) {
            if(sBypassWakelocks == false) {
                Log.d(LOG_TAG, "Bypassing wakelocks...");
                // Setting the flag before releasing makes later first-user acquires skip the OS
                // lock, and the count is kept so that resume can restore it.
                sBypassWakelocks = true;
                // Only the counted lock is dropped; a timed lock that is held runs on until it
                // expires.
                if((null != mWakeLock) && (mWakeLock.isHeld() == true)) {
                    mWakeLock.release();
                }
            } else {
                Log.d(LOG_TAG, "Wakelocks already bypassed.");
            }
        }
    }

    public void resumeWakelock() {
        Log.i(LOG_TAG, "Resume wakelock, Entry...");
        synchronized(mWakeLockSychronizer) {
            if(sBypassWakelocks == false) {
                Log.d(LOG_TAG, "Wakelocks are currently not bypassed.");
            } else {
                Log.d(LOG_TAG, "Resuming wakelocks...");
                sBypassWakelocks = false;
                // Takes the OS lock once for all users counted during bypass: with a count of 2 it
                // acquires once, and the lock is released when the second release brings the count
                // to 0.
                if(sWakeLockUsersCounter > 0) {
                    if(mWakeLock == null) {
                        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
                        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
                    }
                    mWakeLock.acquire();
                }
            }
        }
    }

    /**
     * Dispose resources
     */
    public void dispose() {
        // The receiver is removed and acquire is blocked before the forced release, and the
        // references are nulled last so that release still finds the held locks. Java monitors are
        // reentrant, so the nested releaseWakelock call takes this lock again without blocking.
        synchronized(mWakeLockSychronizer) {
        /*
             * Unregister timeout listener as well.
             */
            unregisterWakelockTimeoutListener();
            mAllowAcquire = false;
            releaseWakelock(true);
            // Release all the corresponding references.
            mWakeLock = null;
            // No method in this class sets mAllowAcquire back to true, so neither wakelock is
            // recreated on this instance after dispose.
            mWakeLockTimeOut = null;
        }
    }

    /**
     * Registers the logging receiver for the timeout action and category, once only, guarded by
     * the registered flag.
     */
    private void registerWakelockTimeoutListener() {
        if(false == mWakelockTimeoutListenerRegistered) {
            //connect timeout listener as well.
            IntentFilter notificationTimeoutIntentFilter = new IntentFilter();
            notificationTimeoutIntentFilter.addAction(WAKELOCK_TIMEOUT_ALARM_ACTION);
            notificationTimeoutIntentFilter.addCategory(WAKELOCK_TIMEOUT_ALARM_CATEGORY);
            mContext.registerReceiver(mWakelockTimeoutListener, notificationTimeoutIntentFilter);
            mWakelockTimeoutListenerRegistered = true;
        }
    }

    private void unregisterWakelockTimeoutListener() {
        if(true == mWakelockTimeoutListenerRegistered) {
            mContext.unregisterReceiver(mWakelockTimeoutListener);
            mWakelockTimeoutListenerRegistered = false;
        }
    }
}
