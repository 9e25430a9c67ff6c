/*
 * Background service that keeps the dual digital clock widget current. Its receiver listens for
 * clock, date, locale, screen-on and two app-defined broadcasts, and passes each of them to
 * DigitalDualClockWidgetProvider.updateClock. Changes to the system date_format setting reach the
 * receiver indirectly: the content observer re-sends them as the app's own date-format broadcast.
 * A locale change first reloads City from the localized resources and rewrites the city name and
 * ID stored in each DataContentProvider row, then refreshes the widget.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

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
import android.util.secutil.Log;

import java.util.ArrayList;

public class DigitalDualClockService extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy; it must be the same instance both
     * times.
     */
    private DateFormatObserver mDateFormatObserver;

    private static ArrayList<String> mCityList = null;
    private static ArrayList<Integer> mCityID = null;

    /**
     * The receiver is registered at runtime because system broadcasts such as ACTION_TIME_TICK and
     * ACTION_SCREEN_ON are delivered only to receivers registered this way.
     */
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

        mDateFormatObserver = new DateFormatObserver();
        // The second argument, true, also reports changes to URIs below date_format.
        getContentResolver().registerContentObserver(Uri.parse("content://settings/system/date_format"), true, mDateFormatObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, so the receiver
     * gets registered again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Both registrations from onCreate are undone here; onDestroy must run only after onCreate.
     */
    @Override
    public void onDestroy() {

        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(mDateFormatObserver);
    }

    /**
     * Runs on the main thread, so the database update in the locale branch runs there too.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                Log.secD("Elcyde","action = " + action);

                // Every action in this group only redraws the widget. The date-format action comes
                // from DateFormatObserver, and the add_city action comes from elsewhere in the
                // app.
                if (action.equals(Intent.ACTION_TIME_CHANGED)
                        || action.equals(Intent.ACTION_TIME_TICK)
                        || action.equals(Intent.ACTION_DATE_CHANGED)
                        || action.equals("dualclockdigital.date_format_changed")
                        || action.equals(Intent.ACTION_SCREEN_ON)
                        || action.equals("dualclock.add_city")) {
                    DigitalDualClockWidgetProvider.updateClock(context, AppWidgetManager.getInstance(context));
                } else if (action.equals(Intent.ACTION_LOCALE_CHANGED) ) {
                    City city = new City(context);
                    updateDBCityCountry(context, city);
                    DigitalDualClockWidgetProvider.updateClock(context, AppWidgetManager.getInstance(context));
                } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                }
            }
        }
    };

    /**
     * For each stored row, the value in column 5 is used as the key for
     * City.findCity_objectByUniqueID. The name found there is used to fetch the CityInfo, and that
     * CityInfo's name is written back to the row with the row's own uniqueID (the lookup by name
     * finds the first of two cities of one name). An exception from any row ends the loop, and the
     * cursor is closed either way.
     */
    public void updateDBCityCountry(Context context, City city) {
        Cursor c = getDBAll();
        int count = c.getCount();
        if( count == 0 ) {
            c.close();
            return;
        }
        c.moveToFirst();
        try {
            while (!c.isAfterLast()) {
                // The row is matched on the first WC_COLUMNS column, using the value of the
                // cursor's column 0.
                String where = Const.WC_COLUMNS[0] + " = " + c.getString(0);
                int cityUniqueID = c.getInt(5);
                String cityNameStr = City.findCity_objectByUniqueID(cityUniqueID);
                // If the lookup returns no name, cities.get(null) gives null, and that row is left
                // as it is while the loop goes on to the next row.
                City.CityInfo cityInfo = City.findCity_objectByName(cityNameStr);
                if (cityInfo != null) {
                    context.getContentResolver().update(DataContentProvider.DATA_URI, getContentValues(cityInfo.getName(),
                            cityUniqueID), where, null);
                }
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
    }

    /**
     * Both values are stored as strings: the "" + concatenation turns the int ID into text, and a
     * null name becomes "null".
     */
    private ContentValues getContentValues(String cityName, int cityID)
    {
        ContentValues c = new ContentValues();
        c.put(Const.WC_COLUMNS[1], "" + cityName);
        c.put(Const.WC_COLUMNS[5], "" + cityID);
        return c;

    }



    /**
     * Queries every column of every row of DataContentProvider through the application context;
     * the caller must close the cursor.
     */
    private Cursor getDBAll()
    {
        Context context;
        context = getApplicationContext();
        return context.getContentResolver().query(DataContentProvider.DATA_URI, null, null, null, null);
    }

    /**
     * Handler() binds to the looper of the thread that creates it, here the main thread in
     * onCreate, so onChange is delivered there.
     */
    private class DateFormatObserver extends ContentObserver {
        public DateFormatObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The change is re-sent as the app's own broadcast, so this service's receiver handles
            // it on the same path as the clock events.
            sendBroadcast(new Intent("dualclockdigital.date_format_changed"));
        }
    }
}
