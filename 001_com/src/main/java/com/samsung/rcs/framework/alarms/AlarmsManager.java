/*
 * Schedules one-shot wakeup alarms for timer ids and reports their expiry through
 * RcsAlarm.alarmCallback. alarmSetRequest builds a broadcast intent whose data URI ends in the
 * timer id. It stores the PendingIntent and the callback pair in two maps keyed by that id, then
 * arms AlarmManager. The object is also the BroadcastReceiver, so enableAlarms must register it
 * before any expiry can arrive; disableAlarms unregisters it and cancels everything still armed.
 * onReceive parses the id back from the URI, looks up the callback pair, clears both map entries
 * and runs the callback on a new thread. Both maps are guarded by locking mActiveAlarmsMap.
 */
package com.samsung.rcs.framework.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.AlarmIF;
import com.samsung.rcs.enablers.RcsAlarm;
import com.samsung.rcs.enablers.RcsException;
import com.sec.ims.common.internal.utils.Log;

import java.util.HashMap;

@Singleton
public class AlarmsManager extends BroadcastReceiver implements AlarmIF {
    public static final String LOG_TAG = AlarmsManager.class.getSimpleName();

    /**
     * MIME type put on every fired intent and required by the receiver filter in enableAlarms; the
     * two must match or broadcasts never reach onReceive.
     */
    private static final String TIMER_TYPE = "vnd.android.cursor.item/vnd.com.samsung.rcs.timer";

    private static AlarmIF jniAlarmIF = null;

    /**
     * Timer id to the PendingIntent of its armed alarm. An entry means the id is in use, so a
     * second alarmSetRequest with it fails. This map's monitor also guards mAlarmCallbacksMap.
     */
    private HashMap<Integer, PendingIntent> mActiveAlarmsMap = new HashMap<Integer, PendingIntent>();

    /**
     * Timer id to {callback function value, callback params value}. onReceive reads the callback
     * from here rather than from the intent extras.
     */
    private HashMap<Integer, int[]> mAlarmCallbacksMap = new HashMap<Integer, int[]>();

    private Context mContext;

    private AlarmManager mAlarms;

    private AlarmsManager(){}

    /**
     * Generates object reference to be used for system alarm setting
     *
     * @param context
     *            context used for alarm setting
     */
    @Inject
    public AlarmsManager(Context context){
        // A null context fails with IllegalArgumentException before any system service lookup.
        Preconditions.checkArgument(context!=null,"context can't be null");

        mAlarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext = context;
    }

    public static void initializeJNIAlarmIF(AlarmIF alarmIF) {
        jniAlarmIF = alarmIF;
    }

    @Override
    /**
     * Set the alarm for given alarm time in milliseconds after boot.
     * 
     * @param type
     * 			  type of alarm, which is set.
     * @param timer_id
     * 			  unique id of the timer that will be set.
     * @param time_ms
     * 			  offset relative to device up time when alarm should be fired.
     */
    public void alarmSetRequest(AlarmType type, int timer_id, long time_ms, int expirycallback_fn_p,
        int callback_params_p) throws RcsException {
        Log.d(LOG_TAG, "alarmSetRequest: timer_id = " + timer_id);

        Integer activeAlarmId = new Integer(timer_id);
        // The duplicate check and the insertion share one lock, so two concurrent requests for the
        // same id cannot both arm an alarm.
        synchronized (mActiveAlarmsMap) {
            PendingIntent mappedIntent = mActiveAlarmsMap.get(activeAlarmId);
            if (mappedIntent != null) {
                Log.e(LOG_TAG, "Alarm with given id already set!");
                // The alarm already registered under this id stays armed and unchanged.
                throw new RcsException(
                        "alarmSetRequest failed! Alarm with given id already set!");
            }
            // currently we need handle only RegisterRefresh alarm type
            if (AlarmType.REFRESH_REGISTER == type) {
                Intent intentToFire = new Intent(IntentExtras.REGISTER_REFRESH_ALARM);
                intentToFire.addCategory(IntentExtras.CATEGORY_ALARM);

                // Every PendingIntent uses request code 0, and Intent matching ignores extras, so
                // this per-id URI keeps timers apart. Timer 7, for example, gets a path ending in
                // /7; without it a second timer could be handed the first one's PendingIntent and
                // callback extras.
                intentToFire.setDataAndType(getUriForNativeTimer(timer_id), TIMER_TYPE);

                intentToFire.putExtra(IntentExtras.EXTRA_CALLBACK_FUNCTION_P, expirycallback_fn_p);
                intentToFire.putExtra(IntentExtras.EXTRA_CALLBACK_PARAMS_P, callback_params_p);
                mappedIntent = PendingIntent.getBroadcast(mContext, 0,
                        intentToFire, PendingIntent.FLAG_ONE_SHOT);
                mActiveAlarmsMap.put(activeAlarmId, mappedIntent);
                // Only this stored pair is used to find the callback at expiry.
                mAlarmCallbacksMap.put(activeAlarmId, new int[] {
                        expirycallback_fn_p, callback_params_p
                });

                Log.d(LOG_TAG, "Setting alarm: " + time_ms + " [ms]");
                Log.d(LOG_TAG,
                        "Setting alarm for: " + "fun = " + String.format("%#x", expirycallback_fn_p)
                                + ", param = " + String.format("%#x", callback_params_p));
                // time_ms since boot time of the device, incl. sleep
                mAlarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                        + time_ms, mappedIntent);
            } else {
                // Nothing is stored or armed and no exception is thrown, so the caller sees
                // success.
                Log.e(LOG_TAG, "Unhandled alarm type");
            }
        }
    }

    /**
     * The timer id becomes the last path segment, which onReceive parses back into the id.
     */
    private Uri getUriForNativeTimer(int timer_id) {

        return Uri.withAppendedPath(Uri.parse("content://com.samsung.rcs/timers"), Integer.toString(timer_id));
    }

    @Override
    /**
     * Finds an alarm, referenced by a given id and removes it.
     * 
     * @param timer_id
     * 			  unique id of the timer to be cancelled.
     */
    public void alarmCancelRequest(int timer_id) {
        Log.d(LOG_TAG, "alarmCancelRequest: timer_id = " + timer_id);

        Integer activeAlarmId = new Integer(timer_id);
        synchronized (mActiveAlarmsMap) {
            PendingIntent mappedIntent = mActiveAlarmsMap.get(activeAlarmId);
            if (mappedIntent != null) {

                // Both the AlarmManager registration and the PendingIntent itself are cancelled,
                // so the alarm cannot fire later.
                mAlarms.cancel(mappedIntent);
                mappedIntent.cancel();

                // Removing both entries frees the id for a later alarmSetRequest.
                mActiveAlarmsMap.remove(new Integer(timer_id));
                mAlarmCallbacksMap.remove(activeAlarmId);
            } else {
                // there is no pending alarm with the given id
                // TODO: error handling? very unlikely ...
                Log.e(LOG_TAG, "There is no pending alarm with the given id");
            }
        }
    }

    @Override
    public long getSystemElapsedRealtime() {
        // Same clock base that alarmSetRequest adds offsets to, so callers can compute offsets
        // against it.
        long ret_val = SystemClock.elapsedRealtime();
        Log.d(LOG_TAG, "getSystemElapsedRealtime(): since boot " + ret_val + " [ms]");
        /* value given by SystemClock includes all sleep time */
        return ret_val;
    }

    /**
     * The filter requires the category, action and MIME type that alarmSetRequest puts on its
     * intents. Call it before alarms are expected to fire.
     */
    public void enableAlarms() {
        IntentFilter filter = new IntentFilter();

        filter.addCategory(IntentExtras.CATEGORY_ALARM);
        filter.addAction(IntentExtras.REGISTER_REFRESH_ALARM);
        try {
            filter.addDataType(TIMER_TYPE);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // should never happen
            // TODO: make the dependency chain fail!
            e.printStackTrace();
        }

        mContext.registerReceiver(this, filter);
    }

    public void disableAlarms() {
        // Unregistering first stops expiries arriving while the maps are emptied. This must follow
        // enableAlarms, since Android throws IllegalArgumentException for an unregistered
        // receiver.
        mContext.unregisterReceiver(this);

        synchronized (mActiveAlarmsMap) {
            for (PendingIntent i : mActiveAlarmsMap.values()) {
                mAlarms.cancel(i);
                i.cancel();
            }
            mActiveAlarmsMap.clear();
            mAlarmCallbacksMap.clear();
        }
    }

    /**
     * Cancels the pending Intent if alarm is expired and removes the Intent
     * from the map
     * 
     * @param timer_id
     */
    private void alarmExpirationCleanup(int timer_id) {
        synchronized (mActiveAlarmsMap) {
            Integer activeAlarmId = new Integer(timer_id);
            PendingIntent mappedIntent = mActiveAlarmsMap.get(activeAlarmId);

            if (mappedIntent != null) {
                // Only the PendingIntent is cancelled here, because the fired one-shot alarm is
                // already spent in AlarmManager.
                mappedIntent.cancel();

                mActiveAlarmsMap.remove(activeAlarmId);
            } else {
                Log.e(LOG_TAG, "Already cleaned up just before expiration clean up!");
            }
            // The callback entry is removed even when the intent entry was already gone.
            mAlarmCallbacksMap.remove(activeAlarmId);
        }
    }

    private int[] getAlarmCallback(int timer_id) {
        synchronized (mActiveAlarmsMap) {
            // Returns null for an unknown id; the lookup holds the same lock as all map writes.
            return mAlarmCallbacksMap.get(Integer.valueOf(timer_id));
        }
    }

    /**
     * Returns null instead of throwing: "12" gives 12, while null or "abc" gives null.
     */
    private static Integer parseTimerId(String segment) {
        if (segment == null) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(segment));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void unusedPlaceholder() {
        {
            {
            }
        }
    }


    @Override
    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast or AlarmManager timer expired.
     */
    public void onReceive(Context context, final Intent intent) {
        Log.d(LOG_TAG, "Rcs alarm received");

        Uri data = intent.getData();
        // A null URI falls to the else branch, which throws NullPointerException.
        if (data != null) {
            final int timer_id;
            try {
                // Integer.parseInt throws NumberFormatException for a null segment as well, so a
                // URI with no path also ends here.
                timer_id = Integer.parseInt(data.getLastPathSegment());
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Could not retrieve alarm id!");
                return;
            }

            int[] callback;
            synchronized (mActiveAlarmsMap) {
                callback = mAlarmCallbacksMap.get(Integer.valueOf(timer_id));
            }
            // The id was cancelled, disabled or already handled, so the expiry is dropped.
            if (callback == null) {
                Log.e(LOG_TAG, "There is no pending alarm with the given id");
                return;
            }
            int expirycallbackFnP = callback[0];
            int callbackParamsP = callback[1];

            /*
             * In this case AlarmIF.alarmCancelRequest just won't succeed! But in any case we should clean up
             * the expired alarm.
             */
            alarmExpirationCleanup(timer_id);

            // A zero function value (IMPROPER_ADDRESS) means no callback is called, but the
            // cleanup above has already freed the id.
            if (expirycallbackFnP == 0) {
                Log.e(LOG_TAG, "Could not retrieve alarmCallback function!");
                return;
            }

            final String alarmAction = intent.getAction();
            // Any action other than the register-refresh action keeps INVALID, and the callback
            // still runs with that type.
            AlarmType type = AlarmType.INVALID;
            if (alarmAction == null) {
                Log.e(LOG_TAG, "Could not retrieve alarm type!");
                return;
            }

            if (alarmAction.equals(IntentExtras.REGISTER_REFRESH_ALARM)) {
                type = AlarmType.REFRESH_REGISTER;
            }

            //TODO verify whether creates new thread is required
            new Thread("SPRC_" + LOG_TAG + "_on_received_alarm") {
                private AlarmType mAlarmType;

                private int mTimerId;

                private int mExpirycallbackFnP;

                private int mCallbackParamsP;

                public Thread init(AlarmType type, int timer_id, int callback_fun, int callback_param) {
                    mAlarmType = type;
                    mTimerId = timer_id;
                    mExpirycallbackFnP = callback_fun;
                    mCallbackParamsP = callback_param;

                    return this;
                }

                @Override
                public void run() {
                    try {
                        Log.d(LOG_TAG, "Calling callback: type = " + mAlarmType + ", timer_id = "
                                + mTimerId + ", fun = "
                                + String.format("%#x", mExpirycallbackFnP) + ", param = "
                                + String.format("%#x", mCallbackParamsP));
                        // An RcsException is only logged; the alarm was already cleaned up, so it
                        // is not retried.
                        RcsAlarm.alarmCallback(mAlarmType, mTimerId, mExpirycallbackFnP,
                                mCallbackParamsP);
                    } catch (RcsException e) {
                        Log.e(LOG_TAG, "alarmCallback function invocation failure!");
                        e.printStackTrace();
                    }
                }
            }.init(type, timer_id, expirycallbackFnP, callbackParamsP).start();
        } else {
            throw new NullPointerException("Intent.getData() returned with null.");
        }
    }

}
