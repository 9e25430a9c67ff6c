/*
 * Keeps the digital clock widgets current. DigitalClockWidgetProvider starts it by the action
 * digitalclock2x1.action.startservice whenever it does not find this class among the running
 * services, and stops it by digitalclock2x1.action.stopservice when the last instance is removed.
 * While it runs, it listens for the time broadcasts (only a registered receiver gets TIME_TICK)
 * and redraws every instance through DigitalClockWidgetProvider.updateClock.
 */
package com.sec.android.widgetapp.digitalclock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sec.android.widgetapp.digitalclock2x1.DigitalClockWidgetProvider;

public class DigitalClockService extends Service {

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DigitalClockWidgetProvider.updateClock(context, AppWidgetManager.getInstance(context));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mTimeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mTimeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
