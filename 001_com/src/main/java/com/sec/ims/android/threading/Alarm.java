/*
 * Wakes the device at a requested time through the platform AlarmManager and forwards the
 * resulting broadcast to registered listeners. The instance registers itself for its own action
 * and category when it is constructed. Every request reuses the same PendingIntent, so a new
 * request replaces any alarm set before it. When the broadcast arrives, the stored alarm time is
 * reset and each listener's onAlarm is called.
 */
package com.sec.ims.android.threading;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.Set;

public class Alarm extends BroadcastReceiver implements IAlarm {

    /**
     * Application context
     */
    private final Context mContext;

    /**
     * Action identifier
     */
    private static final String ALARM_ACTION = "com.sec.ims.android.alarms.action.taskscheduler";

    /**
     * Alarm category
     */
    private static final String ALARM_CATEGORY = "com.sec.ims.android.alarms";

    /**
     * Alarm manager lazy loaded
     */
    private final Lazy<AlarmManager> mAlarmManager = Lazy.createLoader(new Lazy.ILoader<AlarmManager>() {

        @Override
        public AlarmManager load() {
            return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

    });

    /**
     * PendingIntent to fire on alarm lazy loaded
     */
    private final Lazy<PendingIntent> mIntent = Lazy.createLoader(new Lazy.ILoader<PendingIntent>() {

        @Override
        public PendingIntent load() {
            /*
             * Create alarm intent
             */
            final Intent intent = new Intent(Alarm.ALARM_ACTION).addCategory(Alarm.ALARM_CATEGORY);

            /*
             * Create pending intent from alarm intent
             */
            return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    });

    /**
     * Alarm timestamp
     */
    private long mAlarmTime = Long.MAX_VALUE;

    /**
     * Listeners
     */
    private Set<IAlarmListener> mListeners = Sets.newHashSet();

    /**
     * Constructor
     *
     * @param context Application context
     */
    @Inject
    public Alarm(Context context) {
        /*
         * Save reference to context
         */
        mContext = Preconditions.checkNotNull(context);
        /*
         * Create alarm intent filter
         */
        final IntentFilter filter = new IntentFilter(ALARM_ACTION);
        // The filter matches only intents that carry both the action and the category placed on
        // the PendingIntent.
        filter.addCategory(ALARM_CATEGORY);

        /*
         * Register to alarm intents
         */
        mContext.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * Reset alarm
         */
        mAlarmTime = Long.MAX_VALUE;

        /*
         * Notify all listeners
         */
        for (final IAlarmListener listener : mListeners) {
            listener.onAlarm();
        }
    }

    @Override
    public void addListener(IAlarmListener listener) {
        /*
         * Add listener to list
         */
        Preconditions.checkNotNull(listener, "listener");
        // A duplicate throws IllegalArgumentException, as IAlarm documents; the checkNotNull above
        // throws NullPointerException for null.
        Preconditions.checkArgument(!mListeners.contains(listener), "listener already added");
        mListeners.add(Preconditions.checkNotNull(listener));
    }

    @Override
    public void removeListener(IAlarmListener listener) {
        /*
         * Remove listener from list
         */
        Preconditions.checkNotNull(listener, "listener");
        Preconditions.checkArgument(mListeners.contains(listener), "listener has not been added");
        mListeners.remove(Preconditions.checkNotNull(listener));
    }

    @Override
    public void requestAlarm(long timestamp) {
        if (timestamp < mAlarmTime) {
            // ELAPSED_REALTIME_WAKEUP reads timestamp as milliseconds since boot and wakes the
            // device when it fires. A timestamp not earlier than mAlarmTime is ignored.
            mAlarmTime = timestamp;
            mAlarmManager.get().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timestamp, mIntent.get());
        }
    }

}
