/*
 * Keeps the analog clock widgets current. The provider starts it by the action
 * analogclockunique.action.startservice while instances exist and stops it when the last one is
 * removed. While it runs, it listens for the time broadcasts (only a registered receiver gets
 * TIME_TICK) and redraws every instance through AnalogClockUniqueWidgetProvider.updateClock.
 */
package com.sec.android.widgetapp.analogclockunique;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class AnalogClockUniqueService extends Service
{

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AnalogClockUniqueWidgetProvider.updateClock(context, AppWidgetManager.getInstance(context));
        }
    };

    @Override
    public void onCreate()
    {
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
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(mTimeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
