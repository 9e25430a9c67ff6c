/*
 * Keeps the dual analog clock widget current, as DigitalDualClockService does for the digital one: its receiver
 * redraws every stored widget through DualClockAppWidgetProvider.updateClock on clock, date, screen-on, date-format
 * and add_city broadcasts; a change of the system date_format setting comes back as the date-format broadcast. A
 * locale change first rewrites each stored city's name in the new language, then redraws.
 */
package com.sec.android.widgetapp.dualclockanalog;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.sec.android.widgetapp.dualclockdigital4x2.City;
import com.sec.android.widgetapp.dualclockdigital4x2.Const;

public class AnalogDualClockService extends Service {
    private ContentObserver mDateFormatObserver;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                new City(context);
                renameCities(context);
            }
            if (!Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                DualClockAppWidgetProvider.updateClock(context, AppWidgetManager.getInstance(context));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("dualclockdigital.date_format_changed");
        filter.addAction("dualclock.add_city");
        registerReceiver(receiver, filter);

        mDateFormatObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                sendBroadcast(new Intent("dualclockdigital.date_format_changed"));
            }
        };
        getContentResolver().registerContentObserver(Uri.parse("content://settings/system/date_format"), true,
                mDateFormatObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(mDateFormatObserver);
    }

    /** Writes into each row the name, in the language now loaded in City, of the city that its unique id names. */
    private void renameCities(Context context) {
        String[] c = Const.WC_COLUMNS;
        Cursor rows = context.getContentResolver().query(Const.DATA_URI, null, null, null, null);
        try {
            while (rows.moveToNext()) {
                City.CityInfo city = City.findCity_objectByName(City.findCity_objectByUniqueID(rows.getInt(5)));
                if (city == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(c[1], city.getName());
                values.put(c[5], rows.getInt(5));
                context.getContentResolver().update(Const.DATA_URI, values, c[0] + " = ?", new String[] {rows.getString(0)});
            }
        } finally {
            rows.close();
        }
    }
}
