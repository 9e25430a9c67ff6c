/*
 * Keeps each home-screen analog dual-clock widget drawn from its own rows in the app's content
 * provider, which are selected by a "wid" column holding the widget ID. Broadcasts enter through
 * onReceive, which starts the clock service, handles the home-resume and refresh actions, and
 * passes everything else to the framework, which routes it to onUpdate, onDeleted or onDisabled.
 * updateViews reads a widget's rows. With no rows it calls updateCurrentLocationTime, which picks
 * a city from the current time zone, either storing one or opening a choice dialog. With one home
 * row it draws a single clock, otherwise two. Widget IDs are mirrored in SharedManager so refresh
 * broadcasts can redraw every widget, and the time-zone finder and candidate city lists live in
 * static fields shared across calls.
 */
package com.sec.android.widgetapp.dualclockanalog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.secutil.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.sec.android.app.CscFeature;
import com.sec.android.widgetapp.dualclockdigital4x2.City;
import com.sec.android.widgetapp.dualclockdigital4x2.Const;
import com.sec.android.widgetapp.dualclockdigital4x2.DualClockUtils;
import com.sec.android.widgetapp.dualclockdigital4x2.Messages;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedManager;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedPreference;
import com.sec.android.widgetapp.dualclockdigital4x2.TimeZoneFinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Drawing and storing are done by static helpers that need only a Context and an AppWidgetManager,
 * so both broadcasts and other callers can use them; the instance methods only route framework
 * callbacks to these helpers.
 */
public class DualClockAppWidgetProvider extends AppWidgetProvider implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first widget that has no stored city, then kept static and reused, because
     * the framework builds a new receiver instance for each broadcast.
     */
    private static TimeZoneFinder mTimeZoneFinder = null;
    /**
     * Names of the cities whose raw offset matches the device's current one, rebuilt by
     * updateCurrentLocationTime before the city-choice popup is launched; index-aligned with
     * mCityID.
     */
    public static ArrayList<String> mCityList = null;
    /**
     * Unique city IDs, in the same order as the names in mCityList.
     */
    public static ArrayList<Integer> mCityID = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // All widget IDs of this provider are fetched on every broadcast; they decide whether the
        // service is started and whether a home resume redraws anything.
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        int[] widgetIDs = awm.getAppWidgetIds(new ComponentName(context,
                DualClockAppWidgetProvider.class));

        Log.secD("AnalogDualClockAppWidgetProvider", "======== awm.getAppWidgetIds : widgetIDs.length : "
                + widgetIDs.length + "=========intent.getAction():" + intent.getAction());

        // The clock service is started on any broadcast while at least one widget exists; if it is
        // already running, startService only delivers another start request.
        if (widgetIDs != null && widgetIDs.length != 0) {
            Intent i = new Intent("dualclockanalog.action.startservice");
            context.startService(i);
        }

        // Returning to the home screen redraws all widgets through onUpdate, and this intent is
        // not passed on to the framework.
        if (intent != null
                && intent.getAction().equals("com.sec.android.intent.action.HOME_RESUME")
                && widgetIDs != null && widgetIDs.length != 0) {
            updateWidgets(context);
        } else {
            // A framework update clears both flags before super dispatches it to onUpdate, so an
            // empty widget can again pick a city by itself and show the popup in
            // updateCurrentLocationTime.
            if (intent != null && intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                Log.secD("AnalogDualClockAppWidgetProvider", "onReceive setUserSettingFlag");
                new SharedPreference(context).setUserSettingFlag(false);
                new SharedPreference(context).setPOPUPFlag(false);
            }

            // The private refresh action redraws the IDs stored in SharedManager and is not passed
            // to super; every other action, including the standard widget ones, goes to the
            // framework dispatcher.
            if (intent != null && intent.getAction().equals("dualclock.refresh_clock")) {
                updateClock(context, AppWidgetManager.getInstance(context));
            } else {
                super.onReceive(context, intent);
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Redraws every widget of this provider by calling onUpdate again with the current ID list,
     * which also records the ID in SharedManager when there is exactly one.
     */
    private void updateWidgets(Context context) {
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        int[] widgetIDs = awm.getAppWidgetIds(new ComponentName(context,
                DualClockAppWidgetProvider.class));
        onUpdate(context, AppWidgetManager.getInstance(context), widgetIDs);
    }

    /**
     * Removes all stored city rows of one widget; negative IDs are skipped. For ID 7 the selection
     * is "wid = 7".
     */
    private void deleteWidget(Context context, int widgetID) {
        if (widgetID >= 0) {
            String strWhere = "wid = " + widgetID;
            context.getContentResolver().delete(Const.DATA_URI, strWhere, null);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.secD("AnalogDualClockAppWidgetProvider", "onUpdate. appWidgetIds.length : "
                + appWidgetIds.length);

        // Only a single-ID update, as when one widget is added, is recorded in SharedManager, the
        // list that updateClock walks; IDs that arrive together in a larger batch are drawn below
        // but not recorded here.
        if (appWidgetIds.length == 1) {
            SharedManager.addWidgetIds(context, appWidgetIds[0]);
        }

        // Each widget is drawn from its own rows; a widget with no rows goes on to city selection
        // inside updateViews.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            updateViews(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Only the first deleted ID is dropped from SharedManager and from the provider's rows.
        SharedManager.removeWidgetIds(context, appWidgetIds[0]);

        deleteWidget(context, appWidgetIds[0]);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Runs when the last widget is gone: the service started in onReceive is stopped and the
        // stored ID list is cleared, so refresh broadcasts then redraw nothing.
        Intent i = new Intent("dualclockanalog.action.stopservice");
        context.stopService(i);

        SharedManager.removeAllWidgetIds(context);
    }

    /**
     * update every time zone
     *
     * @param context
     * @param appWidgetManager
     */
    static void updateClock(Context context, AppWidgetManager appWidgetManager) {
        // Walks the IDs saved by onUpdate rather than asking AppWidgetManager, so a widget that
        // was never recorded there is not refreshed by this path.
        int[] idArray = SharedManager.getPrefIDs(context);
        for (int i = 0; i < idArray.length; ++i) {
            updateViews(context, appWidgetManager, idArray[i]);
        }
    }

    /**
     * convert city data to content values in cursor
     *
     * @param city
     * @param mode
     * @param widget
     * @return values for one row of the data table
     */
    private static ContentValues getContentValues(City.CityInfo city, String mode, int widget) {
        // Column 1 holds the city name, column 2 the raw GMT offset in milliseconds, column 5 the
        // city's unique ID and column 6 the widget ID; updateViews reads columns 2, 3, 4 and 5
        // back by index.
        ContentValues cv = new ContentValues();
        cv.put(Const.WC_COLUMNS[1], city.getName());
        cv.put(Const.WC_COLUMNS[2], city.getRawOffsetMillis());
        // Only an insert sets the DST column to -1, which updateViews later replaces with
        // DualClockUtils.isAutoDST, and the home-zone column to 1, which marks the row as the
        // first clock; other modes leave both columns as they are.
        if (mode.equals("insert")) {
            cv.put(Const.WC_COLUMNS[3], -1);
            cv.put(Const.WC_COLUMNS[4], (byte) 1);
        }
        cv.put(Const.WC_COLUMNS[5], city.getUniqueID());
        cv.put(Const.WC_COLUMNS[6], widget);
        return cv;
    }
    
    /**
     * store the given city for a widget that has no data yet
     *
     * @param context
     * @param appWidgetManager
     * @param widgetID
     * @param scity
     */
    public static void specialcityUpdateViews(Context context, AppWidgetManager appWidgetManager,
            int widgetID, String scity) {
        // Acts only when the widget has no rows yet, so calling it again never adds a second home
        // city.
        String strWhere = "wid = " + widgetID;
        Cursor c = context.getContentResolver().query(Const.DATA_URI, null, strWhere,
                null, null);

        Log.secD("AnalogDualClockAppWidgetProvider", "specialcityUpdateViews cursor.getCount() = " + c.getCount());

        if (c.getCount() == 0) {
            String city_name = scity;
            Log.secD("AnalogDualClockAppWidgetProvider", "specialcityUpdateViews count = 0 city_name = " + city_name);

            // A City is built and then dropped before the static City lookups, so whatever setup
            // its constructor does happens first.
            new City(context);
            // The name is mapped through getSpecialIndexName before the lookup. An unknown city
            // yields null, and getContentValues then throws the NullPointerException logged below,
            // so no row is written.
            City.CityInfo mCity = City.findCity_objectByName(DualClockUtils.getSpecialIndexName(context, city_name));
            try {
                context.getContentResolver().insert(Const.DATA_URI,
                        getContentValues(mCity, "insert", widgetID));
            } catch (NullPointerException ne) {
                Log.secE("AnalogDualClockAppWidgetProvider", "NullPointerException", ne);
            } catch (SQLiteFullException e) {
                // A full database shows a toast instead of ending the broadcast with an exception.
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                Log.secE("AnalogDualClockAppWidgetProvider", "Exception", e);
            }
            // The add-city broadcast is sent whether or not the insert succeeded.
            context.sendBroadcast(new Intent("dualclock.add_city"));
        }
        c.close();
    }    

    /**
     * store the city of the current time zone for a widget that has no data yet
     *
     * @param context
     * @param appWidgetManager
     * @param widgetID
     */
    public static void defaultUpdateViews(Context context, AppWidgetManager appWidgetManager,
            int widgetID) {
        String strWhere = "wid = " + widgetID;
        Cursor c = context.getContentResolver().query(Const.DATA_URI, null, strWhere,
                null, null);

        if (c.getCount() == 0) {
            // The city is guessed from the default time-zone ID. "Europe/Paris" gives "Paris",
            // while a three-part ID such as "America/Argentina/Buenos_Aires" gives its second
            // part, "Argentina".
            TimeZone defaultTimezone = Calendar.getInstance().getTimeZone();
            String city_name;
            if (defaultTimezone.getID().contains("/")) {
                city_name = defaultTimezone.getID().split("/")[1];
            } else {
                // IDs without a slash, such as "UTC", fall back to the default_country string
                // resource.
                city_name = context.getString(R.string.default_country);
            }

            Log.secD("AnalogDualClockAppWidgetProvider", "defaultUpdateViews count = 0 city_name = " + city_name);

            new City(context);
            // Unlike specialcityUpdateViews, the name goes through getIndexName. A null result is
            // handled by the same catch chain and leaves the widget without rows.
            City.CityInfo mCity = City.findCity_objectByName(DualClockUtils.getIndexName(context, city_name));

            try {
                context.getContentResolver().insert(Const.DATA_URI,
                        getContentValues(mCity, "insert", widgetID));
            } catch (NullPointerException ne) {
                Log.secE("AnalogDualClockAppWidgetProvider", "NullPointerException", ne);
            } catch (SQLiteFullException e) {
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                Log.secE("AnalogDualClockAppWidgetProvider", "Exception", e);
            }
            context.sendBroadcast(new Intent("dualclock.add_city"));
        }
        c.close();
    }

    /**
     * update widget views with database data
     *
     * @param context
     * @param appWidgetManager
     * @param widgetID
     */
    private static void updateViews(Context context, AppWidgetManager appWidgetManager, int widgetID) {
     
        // The first query only counts the widget's rows; zero means no city was ever stored, so
        // city selection runs instead of drawing.
        String strWhere = "wid = " + widgetID;
        Cursor c = context.getContentResolver().query(Const.DATA_URI, null, strWhere,
                null, null);

        Log.secD("AnalogDualClockAppWidgetProvider", "updateViews. cursor.getCount(): " + c.getCount());

        if (c.getCount() == 0) {
            c.close();
            // The count cursor is closed first; updateCurrentLocationTime runs its own query for
            // the same widget and may insert a row or open the city-choice popup.
            updateCurrentLocationTime(context, widgetID);
        } else {
            c.close();
            String strSort = "homezone asc";
            // The second query keeps only rows with a positive home-zone value, sorted ascending,
            // so the row with value 1 (the home clock) comes first and the second clock follows.
            strWhere = "homezone > 0 and wid = " + widgetID;
            c = context.getContentResolver().query(Const.DATA_URI, null, strWhere,
                    null, strSort);

            try {
            // When exactly one home row exists, it is drawn only if its value is 1. Any other
            // count, zero included, goes to the two-clock branch.
            if (c.getCount() == 1) {
                c.moveToFirst();
                    // column 4: homezone, 5: city unique id, 3: dst, 2: gmt offset
                    if (c.getInt(4) == 1) {

                        int mZoneUniqueId = 0;
                        // The stored unique ID is turned into a city name and then into its
                        // CityInfo. A missing city leaves mCity null, and reading timeZoneID then
                        // throws the NullPointerException caught below.
                        mZoneUniqueId = c.getInt(5);

                        new City(context);
                        String mZone = City.findCity_objectByUniqueID(mZoneUniqueId);
                        City.CityInfo mCity = City.findCity_objectByName(mZone);
                        if (mCity != null && mCity.uniqueID != mZoneUniqueId) {
                            // the second of two cities of one name is kept under the name and a space
                            mCity = City.findCity_objectByName(mZone + " ");
                        }
                        int mDST = c.getInt(3);
                        // -1 is the value written on insert; it means the DST hours are taken from
                        // the city's time zone through DualClockUtils.isAutoDST.
                        if (mDST == -1) {
                            mDST = DualClockUtils.isAutoDST(mCity.timeZoneID);
                        }
                        boolean mVisible = (mDST > 0) ? true : false;
                        // The clock zone is a fixed offset: the stored raw offset plus one hour
                        // for each DST unit. A row with 3600000 ms and mDST 1 gives 7200000 ms, a
                        // clock two hours ahead of GMT.
                        TimeZone mTimeHome = new SimpleTimeZone(c.getInt(2) + 3600000
                                * mDST, "GMT");

                        // to support CSCFeature for removing DST icon
                        if (CscFeature.getInstance().getEnableStatus(
                                "CscFeature_Clock_DisableDstIcon")) {
                            // Zeroing mDST here only hides the DST icon and selects the plain
                            // label; the offset and mVisible were already computed with DST
                            // included.
                            mDST = 0;
                        }

                        // Mode 1 draws the home clock, and false hides the second clock behind the
                        // add-city button; the widget-click intents get mCity.uniqueID.
                        updateData(context, appWidgetManager, widgetID, mZone, mCity.uniqueID,
                                mVisible, mTimeHome, 1, mDST, false);

                    }
                    c.close();
            } else {
                // If this query returned no rows, reading column 5 throws, the catch blocks absorb
                // it, and no update is pushed, so the widget keeps its previous view.
                c.moveToFirst();

                    int mZoneUniqueId1 = 0;
                    mZoneUniqueId1 = c.getInt(5);
                    new City(context);
                    String mZone1;
                    mZone1 = City.findCity_objectByUniqueID(mZoneUniqueId1);
                    City.CityInfo mCity = City.findCity_objectByName(mZone1);
                    if (mCity != null && mCity.uniqueID != mZoneUniqueId1) {
                        mCity = City.findCity_objectByName(mZone1 + " ");
                    }
                    int mDST1 = c.getInt(3);
                    if (mDST1 == -1) {
                        mDST1 = DualClockUtils.isAutoDST(mCity.timeZoneID);
                    }

                    boolean mVisible1 = (mDST1 > 0) ? true : false;
                    TimeZone mTimeHome1 = new SimpleTimeZone(c.getInt(2) + 3600000
                            * mDST1, "GMT");

                    // to support CSCFeature for removing DST icon
                    if (CscFeature.getInstance().getEnableStatus(
                            "CscFeature_Clock_DisableDstIcon")) {
                        mDST1 = 0;
                    }

                // Moves to the second clock's row; any rows after the second are ignored.
                c.moveToNext();
                    int mZoneUniqueId2;
                    mZoneUniqueId2 = c.getInt(5);

                    String mZone2;
                    mZone2 = City.findCity_objectByUniqueID(mZoneUniqueId2);
                    mCity = City.findCity_objectByName(mZone2);
                    if (mCity != null && mCity.uniqueID != mZoneUniqueId2) {
                        mCity = City.findCity_objectByName(mZone2 + " ");
                    }
                    int mDST2 = c.getInt(3);
                    if (mDST2 == -1) {
                        mDST2 = DualClockUtils.isAutoDST(mCity.timeZoneID);
                    }

                    boolean mVisible2 = (mDST2 > 0) ? true : false;
                    TimeZone mTimeHome2 = new SimpleTimeZone(c.getInt(2) + 3600000
                            * mDST2, "GMT");

                    if (CscFeature.getInstance().getEnableStatus(
                            "CscFeature_Clock_DisableDstIcon")) {
                        mDST2 = 0;
                    }

                    // Both clocks are drawn in one RemoteViews update. True shows the second
                    // clock, false keeps the real layout rather than the empty one, and the click
                    // intents get the stored unique IDs.
                    updateData_ALL(context, appWidgetManager, widgetID, mZone1, mZoneUniqueId1,
                            mVisible1, mTimeHome1, mDST1, mZone2, mZoneUniqueId2, mVisible2,
                            mTimeHome2, mDST2, true, false);

                    c.close();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SQLiteFullException e) {
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally closes the cursor on every path, including after an exception.
                c.close();
            }
        }
    }

    /**
     * draw clock data into the views.
     *
     * @param ctx
     * @param res
     * @param name
     * @param calendar
     * @param view
     * @param backgroundId
     * @param hourId
     * @param minId
     * @param pinId
     * @param nameId
     * @param dstID
     * @param dst
     */
    private static void setClock(Context ctx, Resources res, String name, Calendar calendar,
            RemoteViews view, int backgroundId, int hourId, int minId,
            int pinId, int nameId, int dstID, int dst) {
        // HOUR_OF_DAY runs from 0 to 23; the hour-hand angle still lands on a 12-hour dial,
        // because the rotation wraps every 360 degrees.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int ampm = calendar.get(Calendar.AM_PM);
        Bitmap origin;
        Bitmap hand;
        int rscId;

        // Hours 6 through 17 use the 01 background and hand images, and all other hours the 02
        // set; the same test picks each image below.
        if (hour >= 6 && hour < 18) {
            rscId = R.drawable.dualclock_clock_bg01;
        } else {
            rscId = R.drawable.dualclock_clock_bg02;
        }
        view.setImageViewResource(backgroundId, rscId);
        
        // hand part is drawn
        Matrix m = new Matrix();

        // hour hand
        m.postRotate(hour * 30 + min / 2);

        if (hour >= 6 && hour < 18) {
            rscId = R.drawable.dualclock_clock_01_hour;
        } else {
            rscId = R.drawable.dualclock_clock_02_hour;
        }
        origin = BitmapFactory.decodeResource(res, rscId);
        // The hour bitmap is rotated by 30 degrees per hour plus half a degree per whole minute
        // (integer division). At 14:40 that is 420 + 20 = 440 degrees, which is the same as 80
        // degrees, where 2:40 sits on the dial.
        hand = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                m, true);
        view.setImageViewBitmap(hourId, hand);

        // min hand
        m.reset();
        // The minute hand turns 6 degrees per minute, so 40 minutes gives 240 degrees.
        m.postRotate(min * 6);

        if (hour >= 6 && hour < 18) {
            rscId = R.drawable.dualclock_clock_01_min;
        } else {
            rscId = R.drawable.dualclock_clock_02_min;
        }
        origin = BitmapFactory.decodeResource(res, rscId);
        hand = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                m, true);
        view.setImageViewBitmap(minId, hand);
        // The city name goes to whichever label view the caller picked, with or without room for
        // the DST icon.
        view.setTextViewText(nameId, name);

        // to support CSCFeature for removing DST icon
        if (!CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableDstIcon")) {
            // DST symbol is drawn
            int resId = 0;
            // DST 0 hides the icon and leaves resId at 0. Values 1 and 2 both show the same summer
            // icon. Any other value also passes 0 to setBackgroundResource and leaves the
            // visibility unchanged.
            if (dst == 0) {
                view.setViewVisibility(dstID, View.INVISIBLE);
            } else if (dst == 1) {
                resId = R.drawable.dualclock_ic_summer;
            } else if (dst == 2) {
                resId = R.drawable.dualclock_ic_summer;
            }
            view.setInt(dstID, "setBackgroundResource", resId);
        }
    }

    /**
     * draw data for one zone
     *
     * @param context
     * @param appWidgetManager
     * @param widgetID
     * @param zoneName
     * @param uniqueID
     * @param visibility
     * @param timeZone
     * @param mode
     * @param mDST
     * @param secondZoneVisible
     */
    private static void updateData(Context context, AppWidgetManager appWidgetManager,
            int widgetID, String zoneName, int uniqueID, boolean visibility, TimeZone timeZone,
            int mode, int mDST, boolean secondZoneVisible) {

        // The calendar uses the fixed-offset zone built in updateViews, so its fields give that
        // city's wall-clock time.
        Calendar calendar = Calendar.getInstance(timeZone);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Log.secD("devuser", "devuser DualClockAppWidgetProvider display.getOrientation(): " + display.getOrientation());
        RemoteViews v;
        // Rotations of 0 or 180 degrees use the portrait layout, the others the landscape layout.
        // A new RemoteViews is built each time, so every view state below is set from scratch.
        if (display.getOrientation() == Surface.ROTATION_0 
                || display.getOrientation() == Surface.ROTATION_180) {
            v = new RemoteViews(context.getPackageName(), R.layout.analog_main);
        } else {
            v = new RemoteViews(context.getPackageName(), R.layout.analog_main_l);
        }
        // Both home areas open slot 1 and both second-clock areas open slot 2, and all of them
        // carry this one city's unique ID, because only one zone is known here.
        v.setOnClickPendingIntent(R.id.dualclock_home_layout, DualClockUtils.getIntent(context,
                "homezone", 1, widgetID, uniqueID));
        v.setOnClickPendingIntent(R.id.dualclock_home_bottom_layout, DualClockUtils.getIntent(context,
                "homezone", 1, widgetID, uniqueID));
        v.setOnClickPendingIntent(R.id.dualclock_second_layout, DualClockUtils.getIntent(context,
                "homezone", 2, widgetID, uniqueID));
        v.setOnClickPendingIntent(R.id.dualclock_second_bottom_layout, DualClockUtils.getIntent(context,
                "homezone", 2, widgetID, uniqueID));
        Resources res = context.getResources();
        // Mode 1 fills the home clock and mode 2 the second clock; any other mode draws no clock
        // but still applies the second-clock visibility below.
        switch (mode) {
            case 1: // update homezone
                // With no DST the plain label is shown and the DST-aware label and icon are
                // removed; otherwise the reverse holds, and setClock writes the name into
                // whichever label is visible.
                if (mDST == 0) {
                    v.setViewVisibility(R.id.dualclock_home_city_dst_image, View.GONE);
                    v.setViewVisibility(R.id.dualclock_home_city_text_with_dst, View.GONE);
                    v.setViewVisibility(R.id.dualclock_home_city_text, View.VISIBLE);
                    setClock(context, res, zoneName,
                            calendar, v, R.id.dualclock_home_bg_image,
                            R.id.dualclock_home_hour_image, R.id.dualclock_home_min_image,
                            R.id.dualclock_home_center_image, R.id.dualclock_home_city_text,
                            R.id.dualclock_home_city_dst_image, mDST);
                } else {
                    v.setViewVisibility(R.id.dualclock_home_city_dst_image, View.VISIBLE);
                    v.setViewVisibility(R.id.dualclock_home_city_text_with_dst, View.VISIBLE);
                    v.setViewVisibility(R.id.dualclock_home_city_text, View.GONE);
                    setClock(context, res, zoneName,
                            calendar, v, R.id.dualclock_home_bg_image,
                            R.id.dualclock_home_hour_image, R.id.dualclock_home_min_image,
                            R.id.dualclock_home_center_image, R.id.dualclock_home_city_text_with_dst,
                            R.id.dualclock_home_city_dst_image, mDST);
                }

                break;
            case 2: // update destination time

                if (mDST == 0) {
                    // In mode 2 the label choice also depends on secondZoneVisible: with no DST
                    // and a visible second zone, the DST-aware label and icon are shown and the
                    // plain label is hidden.
                    v.setViewVisibility(R.id.dualclock_second_city_dst_image, secondZoneVisible == true ? View.VISIBLE : View.GONE);
                    v.setViewVisibility(R.id.dualclock_second_city_text_with_dst, secondZoneVisible == true ? View.VISIBLE : View.GONE);
                    v.setViewVisibility(R.id.dualclock_second_city_text, secondZoneVisible == true ? View.GONE : View.VISIBLE);
                    setClock(context, res, zoneName,
                            calendar, v, R.id.dualclock_second_bg_image,
                            R.id.dualclock_second_hour_image, R.id.dualclock_second_min_image,
                            R.id.dualclock_second_center_image, R.id.dualclock_second_city_text,
                            R.id.dualclock_second_city_dst_image, mDST);
                } else {
                    v.setViewVisibility(R.id.dualclock_second_city_dst_image, secondZoneVisible == true ? View.GONE : View.VISIBLE);
                    v.setViewVisibility(R.id.dualclock_second_city_text_with_dst, secondZoneVisible == true ? View.GONE : View.VISIBLE);
                    v.setViewVisibility(R.id.dualclock_second_city_text, secondZoneVisible == true ? View.VISIBLE : View.GONE);
                    setClock(context, res, zoneName,
                            calendar, v, R.id.dualclock_second_bg_image,
                            R.id.dualclock_second_hour_image, R.id.dualclock_second_min_image,
                            R.id.dualclock_second_center_image, R.id.dualclock_second_city_text_with_dst,
                            R.id.dualclock_second_city_dst_image, mDST);
                }
                break;
            default:
                break;
        }

        // These settings come after the switch, so they override it: without a second zone its
        // hands and plain label are hidden and the add-city layout appears.
        v.setViewVisibility(R.id.dualclock_second_hour_image, secondZoneVisible == true ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.dualclock_second_min_image, secondZoneVisible == true ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.dualclock_second_city_text, secondZoneVisible == true ? View.VISIBLE : View.GONE);
        v.setViewVisibility(R.id.dualclock_second_plus_layout, secondZoneVisible == true ? View.GONE : View.VISIBLE);
        
        // An empty second slot shows the add button and the add-city text and clears both labels;
        // when a second zone is shown, its DST icon is forced visible.
        if (!secondZoneVisible) {
            v.setImageViewResource(R.id.dualclock_second_plus_image, R.drawable.dualclock_add_btn);
            v.setInt(R.id.dualclock_second_plus_text, "setText", R.string.add_city);
            v.setTextViewText(R.id.dualclock_second_city_text, null);
            v.setTextViewText(R.id.dualclock_second_city_text_with_dst, null);
            v.setViewVisibility(R.id.dualclock_second_city_dst_image, View.GONE);
        } else {
            v.setViewVisibility(R.id.dualclock_second_city_dst_image, View.VISIBLE);
        }
        // Unlike updateData_ALL, the update is pushed without checking the manager or the ID.
        appWidgetManager.updateAppWidget(widgetID, v);
    }
    /**
     * draw data for two zone
     *
     * @param context
     * @param appWidgetManager
     * @param widgetID
     * @param zoneName1
     * @param uniqueID1
     * @param visibility1
     * @param timeZone1
     * @param mDST1
     * @param zoneName2
     * @param uniqueID2
     * @param visibility2
     * @param timeZone2
     * @param mDST2
     * @param showSecondZoneWidget
     * @param clearData
     */
    private static void updateData_ALL(Context context, AppWidgetManager appWidgetManager,
            int widgetID, String zoneName1, int uniqueID1, boolean visibility1, TimeZone timeZone1,
            int mDST1, String zoneName2, int uniqueID2, boolean visibility2,
            TimeZone timeZone2, int mDST2, boolean showSecondZoneWidget, boolean clearData) {

        // Each clock gets its own calendar in its own fixed-offset zone.
        Calendar calendar1 = Calendar.getInstance(timeZone1);
        Calendar calendar2 = Calendar.getInstance(timeZone2);
        RemoteViews v;
        // clearData switches to the empty layout and skips all drawing; the one call in this class
        // passes false.
        if (clearData) {
            v = new RemoteViews(context.getPackageName(), R.layout.empty);
        } else {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (display.getOrientation() == Surface.ROTATION_0 
                    || display.getOrientation() == Surface.ROTATION_180) {
                v = new RemoteViews(context.getPackageName(), R.layout.analog_main);
            } else {
                v = new RemoteViews(context.getPackageName(), R.layout.analog_main_l);
            }
            // Each slot's click intent carries that slot's own unique ID: slot 1 for the home
            // areas, slot 2 for the second-clock areas.
            v.setOnClickPendingIntent(R.id.dualclock_home_layout, DualClockUtils.getIntent(context,
                    "homezone", 1, widgetID, uniqueID1));
            v.setOnClickPendingIntent(R.id.dualclock_home_bottom_layout, DualClockUtils.getIntent(context,
                    "homezone", 1, widgetID, uniqueID1));
            v.setOnClickPendingIntent(R.id.dualclock_second_layout, DualClockUtils.getIntent(context,
                    "homezone", 2, widgetID, uniqueID2));
            v.setOnClickPendingIntent(R.id.dualclock_second_bottom_layout, DualClockUtils.getIntent(context,
                    "homezone", 2, widgetID, uniqueID2));
            Resources res = context.getResources();
            // The home label and icon depend only on mDST1, as in updateData mode 1.
            if (mDST1 == 0) {
                v.setViewVisibility(R.id.dualclock_home_city_dst_image, View.GONE);
                v.setViewVisibility(R.id.dualclock_home_city_text_with_dst, View.GONE);
                v.setViewVisibility(R.id.dualclock_home_city_text, View.VISIBLE);
                setClock(context, res, zoneName1,
                        calendar1, v, R.id.dualclock_home_bg_image,
                        R.id.dualclock_home_hour_image, R.id.dualclock_home_min_image,
                        R.id.dualclock_home_center_image, R.id.dualclock_home_city_text,
                        R.id.dualclock_home_city_dst_image, mDST1);
            } else {
                v.setViewVisibility(R.id.dualclock_home_city_dst_image, View.VISIBLE);
                v.setViewVisibility(R.id.dualclock_home_city_text_with_dst, View.VISIBLE);
                v.setViewVisibility(R.id.dualclock_home_city_text, View.GONE);
                setClock(context, res, zoneName1,
                        calendar1, v, R.id.dualclock_home_bg_image,
                        R.id.dualclock_home_hour_image, R.id.dualclock_home_min_image,
                        R.id.dualclock_home_center_image, R.id.dualclock_home_city_text_with_dst,
                        R.id.dualclock_home_city_dst_image, mDST1);
            }

            // The second label and icon depend on mDST2 and showSecondZoneWidget. With the true
            // value passed by updateViews, no DST shows the plain label, and DST shows the
            // DST-aware label and the icon.
            if (mDST2 == 0) {
                v.setViewVisibility(R.id.dualclock_second_city_dst_image, showSecondZoneWidget == true ? View.GONE : View.VISIBLE);
                v.setViewVisibility(R.id.dualclock_second_city_text_with_dst, showSecondZoneWidget == true ? View.GONE : View.VISIBLE);
                v.setViewVisibility(R.id.dualclock_second_city_text, showSecondZoneWidget == true ? View.VISIBLE : View.GONE);
                setClock(context, res, zoneName2,
                        calendar2, v, R.id.dualclock_second_bg_image,
                        R.id.dualclock_second_hour_image, R.id.dualclock_second_min_image,
                        R.id.dualclock_second_center_image, R.id.dualclock_second_city_text,
                        R.id.dualclock_second_city_dst_image, mDST2);
            } else {
                v.setViewVisibility(R.id.dualclock_second_city_dst_image, showSecondZoneWidget == true ? View.VISIBLE : View.GONE);
                v.setViewVisibility(R.id.dualclock_second_city_text_with_dst, showSecondZoneWidget == true ? View.VISIBLE : View.GONE);
                v.setViewVisibility(R.id.dualclock_second_city_text, showSecondZoneWidget == true ? View.GONE : View.VISIBLE);
                setClock(context, res, zoneName2,
                        calendar2, v, R.id.dualclock_second_bg_image,
                        R.id.dualclock_second_hour_image, R.id.dualclock_second_min_image,
                        R.id.dualclock_second_center_image, R.id.dualclock_second_city_text_with_dst,
                        R.id.dualclock_second_city_dst_image, mDST2);
            }

            // The hands and the add-city layout follow showSecondZoneWidget; when it is false, the
            // slot is reset to the add-city button below.
            v.setViewVisibility(R.id.dualclock_second_hour_image, showSecondZoneWidget == true ? View.VISIBLE : View.GONE);
            v.setViewVisibility(R.id.dualclock_second_min_image, showSecondZoneWidget == true ? View.VISIBLE : View.GONE);
            v.setViewVisibility(R.id.dualclock_second_plus_layout, showSecondZoneWidget == true ? View.GONE : View.VISIBLE);
            
            if (showSecondZoneWidget == false) {
                v.setImageViewResource(R.id.dualclock_second_plus_image, R.drawable.dualclock_add_btn);
                v.setInt(R.id.dualclock_second_plus_text, "setText", R.string.add_city);
                v.setTextViewText(R.id.dualclock_second_city_text, null);
                v.setTextViewText(R.id.dualclock_second_city_text_with_dst, null);
                v.setViewVisibility(R.id.dualclock_second_city_dst_image, View.GONE);
            } 
        }
        // The update is skipped when the manager is null or the widget ID is 0.
        if (appWidgetManager != null && widgetID != 0) {
            appWidgetManager.updateAppWidget(widgetID, v);
        }
    }
 
    /**
     *  show Dialog with current Location Time
     * 
     * @param context
     * @param widgetID
     */
    private static void updateCurrentLocationTime(Context context, int widgetID) {
        Log.secD("AnalogDualClockAppWidgetProvider", "updateCurrentLocationTime");

        // The count is checked again here, so a city is chosen only for a widget that still has no
        // rows.
        String strWhere = "wid = " + widgetID;
        Cursor cursor = context.getContentResolver().query(Const.DATA_URI, null, strWhere,
                null, null);

        if (cursor.getCount() == 0) {
            // The finder is created once and reused for all later widgets.
            if (mTimeZoneFinder == null) {
                Log.secD("AnalogDualClockAppWidgetProvider", "mTimeZoneFinder == null");
                mTimeZoneFinder = new TimeZoneFinder(context);
            }

            SharedPreference sharedPreference = new SharedPreference(context);
            Log.secD("AnalogDualClockAppWidgetProvider", "getUserSettingFlag = " + sharedPreference.getUserSettingFlag());
            // Once the user-setting flag is set, no city is chosen automatically; onReceive clears
            // the flag on each framework update.
            if (sharedPreference.getUserSettingFlag()) {
                cursor.close();
                return;
            }

            // First choice: the finder sets the widget's city itself, and when it returns true
            // nothing else is done here.
            if (mTimeZoneFinder.updateCurrentTimeZoneAtWidget(widgetID)) {
                Log.secD("AnalogDualClockAppWidgetProvider", "mTimeZoneFinder.updateCurrentTimeZoneAtWidget()");
            } else if (mTimeZoneFinder.isCurrentTimezoneCitiesExist()) {
                // getRawOffset leaves DST out, so the candidates are matched on the standard
                // offset.
                int currentOffset = Calendar.getInstance().getTimeZone().getRawOffset();
                // Both static lists are replaced on each pass, so they hold only this widget's
                // candidates.
                mCityList = new ArrayList<String>();
                mCityID = new ArrayList<Integer>();
                
                Iterator<Integer> iter = mTimeZoneFinder.getCurrentTimezoneCities();
                // A null iterator leaves the widget without rows and opens no popup.
                if (iter != null) {
                    while (iter.hasNext()) {
                        String cn = null;
                        int uniqueID = iter.next();
                        Log.secD("AnalogDualClockAppWidgetProvider", "uniqueID = " + uniqueID );
                        new City(context);
                        cn = City.findCity_objectByUniqueID(uniqueID);
                        Log.secD("AnalogDualClockAppWidgetProvider", "cn = " + cn );
                        City.CityInfo ci = City.findCity_objectByName(cn);
                        // Only cities found by name with exactly the device's raw offset become
                        // candidates; a city at +1h is dropped while the device is at +2h standard
                        // time.
                        if (ci != null && currentOffset == ci.rawOffset) {
                            Log.secD("AnalogDualClockAppWidgetProvider", "ci is not null");
                            mCityList.add(cn);
                            mCityID.add(uniqueID);
                        }
                        Log.secD("AnalogDualClockAppWidgetProvider", "getCurrentISOCode = " + mTimeZoneFinder.getCurrentISOCode());
                        // For ISO code "fr" the loop stops at its first city and stores it
                        // directly through specialcityUpdateViews, whether or not its offset
                        // matched; no popup is shown.
                        if( "fr".equals(mTimeZoneFinder.getCurrentISOCode())){
                            Log.secD("AnalogDualClockAppWidgetProvider", "mTimeZoneFinder.getCurrentISOCode() == fr");
                            specialcityUpdateViews(context, AppWidgetManager.getInstance(context), widgetID, cn);
                            cursor.close();
                            return;
                        }
                    }
                    
                    Log.secD("AnalogDualClockAppWidgetProvider", "mCityList.size() = " + mCityList.size() + "sharedPreference.getPOPUPFlag() = " + sharedPreference.getPOPUPFlag() );
                    // If no candidate matched, the city is guessed from the time-zone name in
                    // defaultUpdateViews.
                    if (mCityList.size() == 0) {
                        defaultUpdateViews(context, AppWidgetManager.getInstance(context), widgetID);
                        cursor.close();
                        return;
                    }
                    
                    // With at least one candidate and the popup flag unset, the choice dialog is
                    // launched with the widget ID in the "wid" extra. FLAG_ACTIVITY_NEW_TASK is
                    // needed because a receiver's Context is not an Activity.
                    if (mCityList.size() > 0 && !sharedPreference.getPOPUPFlag()) {
                        Intent intent = new Intent("dualclock.show_popup");
                        intent.setClassName("com.sec.android.widgetapp.dualclockanalog", "com.sec.android.widgetapp.dualclockanalog.DualClockAppWidgetProviderDialogActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("wid", widgetID);
                        context.startActivity(intent);
                    }
                }
            } else {
                // When no cities are known for the current zone, the default city is stored.
                defaultUpdateViews(context, AppWidgetManager.getInstance(context), widgetID);
            }
        }
        cursor.close();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.secD("AnalogDualClockAppWidgetProvider", "uncaughtException");
    }
}
