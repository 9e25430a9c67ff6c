/*
 * Drives a two-zone digital clock home-screen widget. Broadcasts arrive in onReceive, which starts
 * a companion service while any instance of this provider exists, then either refreshes every
 * stored widget or hands the intent to the standard update, delete and disable callbacks. Each
 * instance is drawn by updateViews, which reads that instance's rows from a content provider keyed
 * by "wid" and calls updateData for one home zone or updateData_ALL for two. An instance with no
 * rows is seeded by updateCurrentLocationTime through TimeZoneFinder, a user popup, or a default
 * city taken from the device time zone. Rows are built by getContentValues.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.text.format.DateFormat;
import android.util.secutil.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.sec.android.app.CscFeature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Widget provider that also registers as a thread's uncaught-exception handler; all rendering
 * helpers are static, so they can be called with any Context and AppWidgetManager.
 */
public class DigitalDualClockWidgetProvider extends AppWidgetProvider implements java.lang.Thread.UncaughtExceptionHandler {

    /**
     * Created lazily on the first seeding attempt and then reused for the life of the process by
     * every widget instance.
     */
    private static TimeZoneFinder mTimeZoneFinder = null;

    /**
     * Candidate city names filled by updateCurrentLocationTime, holding only cities whose raw
     * offset equals the device's; both lists are replaced with new empty lists on each scan, and
     * index i of mCityList and mCityID describes the same city.
     */
    public static ArrayList<String> mCityList = null;
    /**
     * Unique IDs parallel to mCityList, appended in the same step so the two lists always have
     * equal length.
     */
    public static ArrayList<Integer> mCityID = null;

    /**
     * Stays true until onEnabled reads the resource flag; it is not read anywhere else in this
     * class.
     */
    public static boolean mbNewClockStyle = true;

    /**
     * Called when the first instance of this widget is placed, so the style flag is refreshed once
     * per enable cycle.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        mbNewClockStyle = context.getResources().getBoolean(R.bool.config_newDigitalClockStyle);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looks up every placed instance of this provider so the service is started only while at
        // least one exists, whatever the incoming action.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, DigitalDualClockWidgetProvider.class);
        int[] ids = appWidgetManager.getAppWidgetIds(cn);

        if (ids != null && ids.length != 0) {
            Intent intentAppWidget = new Intent("dualclockdigital4x2.action.startservice");
            context.startService(intentAppWidget);
        }

        // A framework update clears the user-setting flag, which re-enables automatic city seeding
        // in updateCurrentLocationTime.
        if ((intent != null) && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            Log.secD("DualClockAppWidgetProvider", "onReceive setUserSettingFlag");
            new SharedPreference(context).setUserSettingFlag(false);
        }

        // The refresh action is handled here and never reaches super; every other action goes to
        // super, which dispatches onUpdate, onDeleted, onEnabled or onDisabled.
        if (intent != null && intent.getAction().equals("dualclock.refresh_clock")) {
            updateClock(context, AppWidgetManager.getInstance(context));
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Records the widget ID in SharedManager only when exactly one ID arrives, then redraws every
     * ID passed in, seeding rows for any instance that has none.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager aw, int[] widgetIds) {
        Log.secD("DualClockAppWidgetProvider", "onUpdate");
        super.onUpdate(context, aw, widgetIds);
        if (widgetIds.length == 1)
            SharedManager.addWidgetIds(context, widgetIds[0]);
        Log.secD("DualClockAppWidgetProvider", "onUpdate appWidgetIds.length = " + widgetIds.length);
        for (int i = 0; i < widgetIds.length; i++) {
            updateViews(context, aw, widgetIds[i]);
        }

    }

    /**
     * Runs after the last instance is removed: stops the companion service and clears the whole
     * stored ID list so later refreshes draw nothing.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        context.stopService(new Intent("dualclockdigital4x2.action.stopservice"));
        SharedManager.removeAllWidgetIds(context);

    }

    /**
     * Only the first ID of the array is removed from the stored list and has its city rows
     * deleted.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIDs) {
        super.onDeleted(context, appWidgetIDs);
        SharedManager.removeWidgetIds(context, appWidgetIDs[0]);
        deleteWidget(context, appWidgetIDs[0]);
    }

    /**
     * A negative ID is skipped; otherwise the where clause "wid=<id>" deletes every city row
     * belonging to that instance.
     */
    private void deleteWidget(Context context, int widgetId) {
        if (widgetId >= 0) {
            String strWhere = "wid=" + widgetId;
            context.getContentResolver().delete(Const.DATA_URI, strWhere, null);
        }
    }

    /**
     * Redraws the IDs kept in SharedManager rather than asking AppWidgetManager, so only instances
     * registered through onUpdate are refreshed.
     */
    static void updateClock(Context c, AppWidgetManager aw) {
        int[] Ids = SharedManager.getPrefIDs(c);
        Log.secD("DualClockAppWidgetProvider", "updateClock widgetIds.length = " + Ids.length);
        for (int i = 0; i < Ids.length; i++) {
            updateViews(c, aw, Ids[i]);
        }
    }

    /**
     * Seeds one city row for a widget that has none, resolving the given name through
     * getSpecialIndexName; if rows already exist nothing is inserted or broadcast.
     */
    public static void specialcityUpdateViews(Context context, AppWidgetManager aw, int widgetID, String scity) {
        City.CityInfo Current_city_obj = null;

        String select = "wid = " + widgetID;
        Cursor cursor = context.getContentResolver().query(Const.DATA_URI, null, select, null, null);
        Log.secD("DualClockAppWidgetProvider", "specialcityUpdateViews cursor.getCount() = " + cursor.getCount());
        if (cursor.getCount() == 0) {
            // Add current city to widget DB
            String city_name = scity;
            Log.secD("DualClockAppWidgetProvider", "specialcityUpdateViews count = 0 city_name = " + city_name);
            new City(context);
            // findCity_objectByName may yield null, in which case getContentValues throws and the
            // NullPointerException handler below only logs it.
            Current_city_obj = City.findCity_objectByName(DualClockUtils.getSpecialIndexName(context, city_name));
            try {
                context.getContentResolver().insert(Const.DATA_URI, getContentValues(Current_city_obj, "insert", widgetID));
            } catch (NullPointerException ne) {
                Log.secE("DualClockAppWidgetProvider", "NullPointerException", ne);
            } catch (SQLiteFullException e) {
                // A full database is reported to the user with a toast instead of being logged.
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                Log.secE("DualClockAppWidgetProvider", "Exception", e);
            }
            // The add_city broadcast is sent even when the insert failed, because every exception
            // above is caught.
            context.sendBroadcast(new Intent("dualclock.add_city"));
        }
        cursor.close();

    }

    /**
     * Seeds a default city for a widget with no rows, taking the name from the device time zone ID
     * and resolving it through getIndexName.
     */
    public static void defaultUpdateViews(Context context, AppWidgetManager aw, int widgetID) {
        City.CityInfo Current_city_obj = null;

        String select = "wid = " + widgetID;
        Cursor cursor = context.getContentResolver().query(Const.DATA_URI, null, select, null, null);
        if (cursor.getCount() == 0) {
            // Add current city to widget DB
            String city_name = "";
            TimeZone tz = Calendar.getInstance().getTimeZone();
            // The second path segment becomes the city name: "Europe/London" splits into
            // ["Europe","London"] and gives "London", while an ID with no slash such as "GMT"
            // falls back to the default_country string.
            if (tz.getID().contains("/")) {
                city_name = tz.getID().split("/")[1];
            } else {
                city_name = context.getString(R.string.default_country);
            }
            Log.secD("DualClockAppWidgetProvider", "defaultUpdateViews count = 0 city_name = " + city_name);
            new City(context);
            Current_city_obj = City.findCity_objectByName(DualClockUtils.getIndexName(context, city_name));
            try {
                context.getContentResolver().insert(Const.DATA_URI, getContentValues(Current_city_obj, "insert", widgetID));
            } catch (NullPointerException ne) {
                Log.secE("DualClockAppWidgetProvider", "NullPointerException", ne);
            } catch (SQLiteFullException e) {
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                Log.secE("DualClockAppWidgetProvider", "Exception", e);
            }
            context.sendBroadcast(new Intent("dualclock.add_city"));
        }
        cursor.close();
    }

    /**
     * Renders one widget instance. An instance with no rows goes to the seeding path; otherwise
     * its home-zone rows decide between the single-zone and two-zone layouts.
     */
    public static void updateViews(Context context, AppWidgetManager aw, int widgetID) {
        String city_name1;
        String city_name2;

        Log.secD("DualClockAppWidgetProvider", "updateViews");
        String select = "wid = " + widgetID;
        Cursor cursor = context.getContentResolver().query(Const.DATA_URI, null, select, null, null);

        // The first cursor only tests whether any row exists, so it is closed before seeding or
        // before the second, filtered query.
        if (cursor.getCount() == 0) { // get current location
            Log.secD("DualClockAppWidgetProvider", "updateViews count = 0");
            cursor.close();
            updateCurrentLocationTime(context, widgetID);
        } else {
            cursor.close();
            /* Query from database and extract needed information */
            // choose "Home" Zone
            String mSortOrder = "homezone asc";
            // Only rows with homezone above zero are shown; ascending order puts the lowest
            // homezone first, and that row fills the upper half while the next fills the lower
            // half.
            String mQuery = "homezone > 0" + " and " + "wid"
                    + " = " + widgetID;
            Cursor c = context.getContentResolver().query(Const.DATA_URI, null, mQuery, null, mSortOrder);
            City.CityInfo mZoneInformation_obj; // Current zone object
            String city_name;
            String mZone;
            int mZoneUniqueId;
            boolean bIsSetDST = false;
            TimeZone mTimezone1; // Home Zone time zone in offset format
            // One row means a single zone; any other count takes the two-zone branch.
            int count = c.getCount();
            try {

                if (count == 1) { // single city
                    c.moveToFirst();

                    // Column 2 is read as raw offset, 3 as DST hours, 4 as the value an insert
                    // sets to 1, and 5 as the city unique ID, matching the WC_COLUMNS indexes
                    // getContentValues fills.
                    if (c.getInt(4) == 1) {
                        mZoneUniqueId = c.getInt(5);
                        // City is constructed before its static lookups are used, as on every
                        // other path that reads city data here.
                        new City(context);
                        mZone = City.findCity_objectByUniqueID(mZoneUniqueId);
                        // A trailing space tells apart cities that share the same name
                        if (mZone.equals("St. John's") && mZoneUniqueId == 287) {
                            mZone = mZone + " ";
                        } else if (mZone.equals("Kingston") && mZoneUniqueId == 220) {
                            mZone = mZone + " ";
                        }
                        mZoneInformation_obj = City.findCity_objectByName(mZone);
                        city_name = mZone;
                        Log.secD("DualClockAppWidgetProvider", "updateViews count = 1 city_name = " + city_name);
                        int mDST = c.getInt(3); // Check if DST is set
                        // A stored DST of -1 means automatic; isAutoDST turns it into an hour
                        // count for the city's zone ID.
                        if (mDST == -1) {
                            mDST = DualClockUtils.isAutoDST(mZoneInformation_obj.timeZoneID);
                        }
                        if (mDST > 0) {
                            bIsSetDST = true;
                        }
                        // Builds a fixed-offset zone from raw offset plus DST hours; for example
                        // 3600000 with DST 1 gives 7200000, a constant UTC+2 with no transitions
                        // of its own, so DST only changes when this value is recomputed.
                        mTimezone1 = new SimpleTimeZone(c.getInt(2) + 3600000 * mDST, "GMT");
                        boolean secondZoneVisible = false;
                        // Mode 1 draws the upper half, and with the second zone hidden the lower
                        // half shows the add-city prompt.
                        updateData(context, aw, widgetID, city_name, mZoneInformation_obj.uniqueID, bIsSetDST, mTimezone1, 1, mDST,
                                mZoneInformation_obj.mNationalFlag, secondZoneVisible);
                    }
                    c.close();
                } else { // get home zone and the other city
                    c.moveToFirst();
                    // get first city data
                    mZoneUniqueId = c.getInt(5);
                    new City(context);
                    mZone = City.findCity_objectByUniqueID(mZoneUniqueId);
                    city_name1 = mZone;
                    Log.secD("DualClockAppWidgetProvider", "updateViews count != 1 city_name1 = " + city_name1);
                    // A trailing space tells apart cities that share the same name
                    if (city_name1.equals("St. John's") && mZoneUniqueId == 287) {
                        city_name1 = city_name1 + " ";
                    } else if (city_name1.equals("Kingston") && mZoneUniqueId == 220) {
                        city_name1 = city_name1 + " ";
                    }
                    // The name, with any trailing space already added, is the key for the CityInfo
                    // lookup.
                    City.CityInfo mZoneInformation_obj1 = City.findCity_objectByName(city_name1);
                    // DST and offset for the upper city are resolved the same way as in the
                    // single-city branch.
                    int nDST1 = c.getInt(3);
                    if (nDST1 == -1) {
                        nDST1 = DualClockUtils.isAutoDST(mZoneInformation_obj1.timeZoneID);
                    }
                    boolean mIsSetDST1 = false;
                    if (nDST1 > 0) {
                        mIsSetDST1 = true;
                    }
                    TimeZone mTimeZone1 = new SimpleTimeZone(c.getInt(2) + 3600000 * nDST1, "GMT");

                    // get second city data
                    c.moveToNext();
                    // The second row in homezone order supplies the lower city and repeats the
                    // same name, DST and offset resolution.
                    int mZoneUniqueId2 = c.getInt(5);
                    String mZone2 = City.findCity_objectByUniqueID(mZoneUniqueId2);
                    city_name2 = mZone2;
                    Log.secD("DualClockAppWidgetProvider", "updateViews count != 1 city_name2 = " + city_name2);
                    if (city_name2.equals("St. John's") && mZoneUniqueId2 == 287) {
                        city_name2 = city_name2 + " ";
                    } else if (city_name2.equals("Kingston") && mZoneUniqueId2 == 220) {
                        city_name2 = city_name2 + " ";
                    }
                    City.CityInfo mZoneInformation_obj2 = City.findCity_objectByName(city_name2);
                    int nDST2 = c.getInt(3);
                    if (nDST2 == -1) {
                        nDST2 = DualClockUtils.isAutoDST(mZoneInformation_obj2.timeZoneID);
                    }
                    boolean mIsSetDST2 = false;
                    if (nDST2 > 0) {
                        mIsSetDST2 = true;
                    }
                    TimeZone mTimeZone2 = new SimpleTimeZone(c.getInt(2) + 3600000 * nDST2, "GMT");

                    boolean secondZoneVisible = true;
                    boolean clearData = false;
                    // clearData is false, so updateData_ALL builds the full layout rather than the
                    // empty one.
                    updateData_ALL(context, aw, widgetID, city_name1, mZoneInformation_obj1.uniqueID, mIsSetDST1, mTimeZone1, nDST1,
                            mZoneInformation_obj1.mNationalFlag, city_name2, mZoneInformation_obj2.uniqueID, mIsSetDST2, mTimeZone2, nDST2,
                            mZoneInformation_obj2.mNationalFlag, secondZoneVisible, clearData);
                    c.close();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (SQLiteFullException e) {
                new Messages().showTOAST(context, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every exit, including the exception
                // paths.
                c.close();
            }
        }
    }

    /**
     * Builds a complete new RemoteViews for one half of the widget and pushes it, replacing
     * whatever the widget showed before; mode 1 draws the upper half, mode 2 the lower, and any
     * other mode draws no clock.
     */
    private static void updateData(Context context, AppWidgetManager aw, int widgetID, String city,
            int nUniqueID, boolean visiblity, TimeZone Timezone, int mode, int nDST, int nNationalFlag, boolean secondZoneVisible) {
        RemoteViews rv = null;

        // The Calendar uses the fixed-offset zone, so the hour, minute and date drawn are that
        // city's wall-clock values.
        Calendar c = Calendar.getInstance(Timezone);
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        context.getResources();

        WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWM.getDefaultDisplay();

        // Rotations 0 and 180 use the portrait layouts; any other rotation uses the two landscape
        // layouts given by numeric resource IDs, with 24-hour format choosing between them in both
        // cases.
        if (display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_180) {
            if (is24HourFormat) {
                rv = new RemoteViews(context.getPackageName(), R.layout.digital_main_24hour_format);
            } else {
                rv = new RemoteViews(context.getPackageName(), R.layout.digital_main);
            }
        } else {
            if (is24HourFormat) {
                rv = new RemoteViews(context.getPackageName(), 2130903045);
            } else {
                rv = new RemoteViews(context.getPackageName(), 2130903047);
            }
        }

        // Both halves open the same homezone intent with the same unique ID, told apart only by
        // the slot number 1 or 2.
        rv.setOnClickPendingIntent(R.id.UpperLayout,
                DualClockUtils.getIntent(context, "homezone", 1, widgetID, nUniqueID));
        rv.setOnClickPendingIntent(R.id.LowerLayout,
                DualClockUtils.getIntent(context, "homezone", 2, widgetID, nUniqueID));

        // An "en" language code picks the _en variants of each city text view; every other
        // language uses the plain ones.
        Locale current_locale = context.getResources().getConfiguration().locale;
        String lancode = current_locale.getLanguage();

        int CityTextViewId = 0;
        int AmPmTextViewId = 0;
        int DstImageId = 0;

        // Exactly one of four upper city layouts is made visible, chosen by 24-hour format and
        // nDST above zero. For example, 12-hour time with nDST 1 shows UpperCityLayoutWithDstAmPm,
        // draws the DST icon in UpperDstImageWithDstAmPm and the AM/PM in UpperAmPmWithDst.
        if (is24HourFormat) {
            if (nDST > 0) {
                if ("en".equals(lancode)) {
                    CityTextViewId = R.id.UpperCityTextWithDst_en;
                } else {
                    CityTextViewId = R.id.UpperCityTextWithDst;
                }
                DstImageId = R.id.UpperDstImage;
                rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.VISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
            } else {
                if ("en".equals(lancode)) {
                    CityTextViewId = R.id.UpperCityText_en;
                } else {
                    CityTextViewId = R.id.UpperCityText;
                }
                rv.setViewVisibility(R.id.UpperCityLayout, View.VISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
            }
        } else {
            if (nDST > 0) {
                if ("en".equals(lancode)) {
                    CityTextViewId = R.id.UpperCityTextWithDstAmPm_en;
                } else {
                    CityTextViewId = R.id.UpperCityTextWithDstAmPm;
                }
                DstImageId = R.id.UpperDstImageWithDstAmPm;
                AmPmTextViewId = R.id.UpperAmPmWithDst;
                rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.VISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperAmPm, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);

            } else {
                if ("en".equals(lancode)) {
                    CityTextViewId = R.id.UpperCityTextWithAmPm_en;
                } else {
                    CityTextViewId = R.id.UpperCityTextWithAmPm;
                }
                AmPmTextViewId = R.id.UpperAmPm;
                rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.VISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperAmPmWithDst, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
            }
        }
        // The view IDs chosen above are what the draw helpers write into; an ID left at 0 means
        // that element does not exist in the chosen layout.
        switch (mode) {
            case 1:
                DigitalDualClockDraw.drawHour(context, rv, c, lancode, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawColon(context, rv, secondZoneVisible);
                DigitalDualClockDraw.drawMinute(context, rv, c, lancode, secondZoneVisible);
                DigitalDualClockDraw.drawAmPm(context, rv, c, lancode, nDST, AmPmTextViewId, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawCityText(context, rv, CityTextViewId, city);
                // When the CSC feature DisableDstIcon is enabled, the DST icon is not drawn.
                if (!(CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableDstIcon"))) {
                    DigitalDualClockDraw.drawDst(context, rv, DstImageId, nDST);
                }
                DigitalDualClockDraw.DrawDate(context, rv, lancode, c);
                rv.setImageViewResource(R.id.UpperFlag, nNationalFlag);
                break;

            case 2:
                // Background depends on the zone's time
                DigitalDualClockDraw.drawBg(context, rv, c);
                DigitalDualClockDraw.drawHour(context, rv, c, lancode, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawColon(context, rv, secondZoneVisible);
                DigitalDualClockDraw.drawMinute(context, rv, c, lancode, secondZoneVisible);
                DigitalDualClockDraw.drawAmPm(context, rv, c, lancode, nDST, AmPmTextViewId, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawCityText(context, rv, CityTextViewId, city);
                if (!(CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableDstIcon"))) {
                    DigitalDualClockDraw.drawDst(context, rv, DstImageId, nDST);
                } else {
                    // With the DST icon disabled, the lower half explicitly hides the chosen DST
                    // image view.
                    rv.setViewVisibility(DstImageId, View.GONE);
                }
                DigitalDualClockDraw.DrawDate_lower(context, rv, lancode, c);
                rv.setImageViewResource(R.id.LowerFlag, nNationalFlag);
                break;

            default:
                break;
        }

        // With no second zone, the lower half shows the set-city prompt and plus image and hides
        // its clock area; with a second zone the clock area and the middle divider are shown and
        // the prompt is hidden.
        rv.setViewVisibility(R.id.LowerSetCityLayout, (secondZoneVisible ? View.GONE : View.VISIBLE));

        if (!secondZoneVisible) {
            rv.setImageViewResource(R.id.LowerAddImage, R.drawable.d_city2_plus);
            rv.setInt(R.id.LowerSetCityText, "setText", R.string.set_city);
            rv.setViewVisibility(R.id.LowerCityAndClockLayout, View.GONE);
        } else {
            rv.setViewVisibility(R.id.LowerCityAndClockLayout, View.VISIBLE);
            rv.setViewVisibility(R.id.MiddleLine3, View.VISIBLE);
        }
        // Pushed without checking widgetID, unlike updateData_ALL.
        aw.updateAppWidget(widgetID, rv);
    }

    /**
     * Draws both zones into a single RemoteViews and pushes it; each city gets its own Calendar,
     * DST count and view IDs, and the upper and lower halves are chosen exactly as in updateData.
     */
    private static void updateData_ALL(Context context, AppWidgetManager aw, int widgetID, String city1, int nUniqueID1,
            boolean visiblity1, TimeZone Timezone1, int nDST1, int nNationalFlag1, String city2, int nUniqueID2,
            boolean visiblity2, TimeZone Timezone2, int nDST2, int nNationalFlag2, boolean secondZoneVisible, boolean clearData) {
        RemoteViews rv = null;

        Calendar c1 = Calendar.getInstance(Timezone1);
        Calendar c2 = Calendar.getInstance(Timezone2);

        context.getResources();

        // clearData swaps in the empty layout and skips all drawing, so the widget is blanked.
        if (clearData) {
            rv = new RemoteViews(context.getPackageName(), R.layout.empty);
        } else {

            boolean is24HourFormat = DateFormat.is24HourFormat(context);
            WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWM.getDefaultDisplay();

            // Same orientation and 24-hour layout choice as updateData, so both paths produce
            // matching layouts.
            if (display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_180) {
                if (is24HourFormat) {
                    rv = new RemoteViews(context.getPackageName(), R.layout.digital_main_24hour_format);
                } else {
                    rv = new RemoteViews(context.getPackageName(), R.layout.digital_main);
                }
            } else {
                if (is24HourFormat) {
                    rv = new RemoteViews(context.getPackageName(), 2130903045);
                } else {
                    rv = new RemoteViews(context.getPackageName(), 2130903047);
                }
            }

            // Each half's click intent carries its own city's unique ID along with slot 1 or 2.
            rv.setOnClickPendingIntent(R.id.UpperLayout,
                    DualClockUtils.getIntent(context, "homezone", 1, widgetID, nUniqueID1));
            rv.setOnClickPendingIntent(R.id.LowerLayout,
                    DualClockUtils.getIntent(context, "homezone", 2, widgetID, nUniqueID2));

            Locale current_locale = context.getResources().getConfiguration().locale;
            String lancode = current_locale.getLanguage();

            int UpperCityTextViewId = 0;
            int UpperAmPmTextViewId = 0;
            int UpperDstImageId = 0;

            int LowerCityTextViewId = 0;
            int LowerAmPmTextViewId = 0;
            int LowerDstImageId = 0;

            if (is24HourFormat) {
                if (nDST1 > 0) {
                    if ("en".equals(lancode)) {
                        UpperCityTextViewId = R.id.UpperCityTextWithDst_en;
                    } else {
                        UpperCityTextViewId = R.id.UpperCityTextWithDst;
                    }
                    UpperDstImageId = R.id.UpperDstImage;
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.VISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
                } else {
                    if ("en".equals(lancode)) {
                        UpperCityTextViewId = R.id.UpperCityText_en;
                    } else {
                        UpperCityTextViewId = R.id.UpperCityText;
                    }
                    rv.setViewVisibility(R.id.UpperCityLayout, View.VISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
                }
                // Lower layouts are configured only when the second zone is visible; otherwise the
                // lower view IDs stay 0 and no lower drawing happens.
                if (secondZoneVisible) {
                    if (nDST2 > 0) {
                        if ("en".equals(lancode)) {
                            LowerCityTextViewId = R.id.LowerCityTextWithDst_en;
                        } else {
                            LowerCityTextViewId = R.id.LowerCityTextWithDst;
                        }
                        LowerDstImageId = R.id.LowerDstImage;
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDst, View.VISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayout, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithAmPm, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDstAmPm, View.INVISIBLE);
                    } else {
                        if ("en".equals(lancode)) {
                            LowerCityTextViewId = R.id.LowerCityText_en;
                        } else {
                            LowerCityTextViewId = R.id.LowerCityText;
                        }
                        rv.setViewVisibility(R.id.LowerCityLayout, View.VISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDst, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithAmPm, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDstAmPm, View.INVISIBLE);
                    }
                }
            } else {
                if (nDST1 > 0) {
                    if ("en".equals(lancode)) {
                        UpperCityTextViewId = R.id.UpperCityTextWithDstAmPm_en;
                    } else {
                        UpperCityTextViewId = R.id.UpperCityTextWithDstAmPm;
                    }
                    UpperDstImageId = R.id.UpperDstImageWithDstAmPm;
                    UpperAmPmTextViewId = R.id.UpperAmPmWithDst;
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.VISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperAmPm, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.INVISIBLE);

                } else {
                    if ("en".equals(lancode)) {
                        UpperCityTextViewId = R.id.UpperCityTextWithAmPm_en;
                    } else {
                        UpperCityTextViewId = R.id.UpperCityTextWithAmPm;
                    }
                    UpperAmPmTextViewId = R.id.UpperAmPm;
                    rv.setViewVisibility(R.id.UpperCityLayoutWithAmPm, View.VISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayout, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperAmPmWithDst, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDst, View.INVISIBLE);
                    rv.setViewVisibility(R.id.UpperCityLayoutWithDstAmPm, View.INVISIBLE);
                }

                if (secondZoneVisible) {
                    if (nDST2 > 0) {
                        if ("en".equals(lancode)) {
                            LowerCityTextViewId = R.id.LowerCityTextWithDstAmPm_en;
                        } else {
                            LowerCityTextViewId = R.id.LowerCityTextWithDstAmPm;
                        }
                        LowerDstImageId = R.id.LowerDstImageWithDstAmPm;
                        LowerAmPmTextViewId = R.id.LowerAmPmWithDst;
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDstAmPm, View.VISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayout, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerAmPm, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDst, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithAmPm, View.INVISIBLE);
                    } else {
                        if ("en".equals(lancode)) {
                            LowerCityTextViewId = R.id.LowerCityTextWithAmPm_en;
                        } else {
                            LowerCityTextViewId = R.id.LowerCityTextWithAmPm;
                        }
                        LowerAmPmTextViewId = R.id.LowerAmPm;
                        rv.setViewVisibility(R.id.LowerCityLayoutWithAmPm, View.VISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayout, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerAmPmWithDst, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDst, View.INVISIBLE);
                        rv.setViewVisibility(R.id.LowerCityLayoutWithDstAmPm, View.INVISIBLE);
                    }
                }
            }
            // Upper
            DigitalDualClockDraw.drawHour(context, rv, c1, lancode, is24HourFormat, secondZoneVisible);
            // The upper half is always drawn from c1 with the upper view IDs chosen above.
            DigitalDualClockDraw.drawColon(context, rv, secondZoneVisible);
            DigitalDualClockDraw.drawMinute(context, rv, c1, lancode, secondZoneVisible);
            DigitalDualClockDraw.drawAmPm(context, rv, c1, lancode, nDST1, UpperAmPmTextViewId, is24HourFormat, secondZoneVisible);
            DigitalDualClockDraw.drawCityText(context, rv, UpperCityTextViewId, city1);
            if (!(CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableDstIcon"))) {
                DigitalDualClockDraw.drawDst(context, rv, UpperDstImageId, nDST1);
            } else {
                rv.setViewVisibility(UpperDstImageId, View.GONE);
            }
            DigitalDualClockDraw.DrawDate(context, rv, lancode, c1);
            rv.setImageViewResource(R.id.UpperFlag, nNationalFlag1);

            // Lower
            if (secondZoneVisible) {
                // The _lower draw variants write into the lower half's views using c2, so the two
                // zones keep separate times.
                DigitalDualClockDraw.drawHour_lower(context, rv, c2, lancode, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawColon_lower(context, rv, secondZoneVisible);
                DigitalDualClockDraw.drawMinute_lower(context, rv, c2, lancode, secondZoneVisible);
                DigitalDualClockDraw
                        .drawAmPm_lower(context, rv, c2, lancode, nDST2, LowerAmPmTextViewId, is24HourFormat, secondZoneVisible);
                DigitalDualClockDraw.drawCityText_lower(context, rv, LowerCityTextViewId, city2);
                if (!(CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableDstIcon"))) {
                    DigitalDualClockDraw.drawDst_lower(context, rv, LowerDstImageId, nDST2);
                } else {
                    rv.setViewVisibility(LowerDstImageId, View.GONE);
                }
                DigitalDualClockDraw.DrawDate_lower(context, rv, lancode, c2);
                rv.setImageViewResource(R.id.LowerFlag, nNationalFlag2);
            }
            // Same prompt and visibility handling as the end of updateData.
            rv.setViewVisibility(R.id.LowerSetCityLayout, (secondZoneVisible ? View.GONE : View.VISIBLE));

            if (!secondZoneVisible) {
                rv.setImageViewResource(R.id.LowerAddImage, R.drawable.d_city2_plus);
                rv.setInt(R.id.LowerSetCityText, "setText", R.string.set_city);
                rv.setViewVisibility(R.id.LowerCityAndClockLayout, View.GONE);
            } else {
                rv.setViewVisibility(R.id.LowerCityAndClockLayout, View.VISIBLE);
                rv.setViewVisibility(R.id.MiddleLine3, View.VISIBLE);
            }
        }
        // The update is pushed only with a non-null manager and a non-zero widget ID.
        if (aw != null && widgetID != 0) {
            aw.updateAppWidget(widgetID, rv);
        }
    }

    /**
     * Builds a widget row from a CityInfo. The "insert" type also writes DST as -1, meaning
     * automatic, and 1 into column 4; any other type leaves those two columns out so an update
     * keeps their stored values. A null city throws NullPointerException, which every caller
     * catches.
     */
    private static ContentValues getContentValues(City.CityInfo city, String type, int widgetIDs) {
        ContentValues c = new ContentValues();
        c.put(Const.WC_COLUMNS[1], city.getName());
        c.put(Const.WC_COLUMNS[2], city.getRawOffsetMillis());
        if (type.equals("insert")) {
            c.put(Const.WC_COLUMNS[3], -1);
            c.put(Const.WC_COLUMNS[4], (byte) 1);
        }
        c.put(Const.WC_COLUMNS[5], city.getUniqueID());
        c.put(Const.WC_COLUMNS[6], widgetIDs);
        return c;
    }

    /**
     * Seeds a city for a widget with no rows, but only while the user-setting flag is false. It
     * first lets TimeZoneFinder place the current zone, then tries candidate cities, and finally
     * falls back to the default city.
     */
    private static void updateCurrentLocationTime(Context context, int widgetID) {
        Log.secD("DualClockAppWidgetProvider", "updateCurrentLocationTime");
        String select = "wid = " + widgetID;
        Cursor cursor = context.getContentResolver().query(Const.DATA_URI, null, select, null, null);
        if (cursor.getCount() == 0) {
            if (mTimeZoneFinder == null) {
                Log.secD("DualClockAppWidgetProvider", "mTimeZoneFinder == null");
                mTimeZoneFinder = new TimeZoneFinder(context);
            }

            SharedPreference sharedPreference = new SharedPreference(context);

            Log.secD("DualClockAppWidgetProvider", "getUserSettingFlag = " + sharedPreference.getUserSettingFlag());

            if (sharedPreference.getUserSettingFlag() == false) {
                // A true result means TimeZoneFinder already handled this widget, so nothing
                // further is done.
                if (mTimeZoneFinder.updateCurrentTimeZoneAtWidget(widgetID)) {
                    Log.secD("DualClockAppWidgetProvider", "mTimeZoneFinder.updateCurrentTimeZoneAtWidget()");
                } else if (mTimeZoneFinder.isCurrentTimezoneCitiesExist()) {
                    City.CityInfo city = null;
                    String cn = null;
                    int uniqueID = 0;
                    // The raw offset leaves DST out, so a candidate matches on standard offset
                    // only; for example a UTC+1 device matches cities with rawOffset 3600000 even
                    // while summer time is in force.
                    int currentOffset = Calendar.getInstance().getTimeZone().getRawOffset();
                    mCityList = new ArrayList<String>();
                    mCityID = new ArrayList<Integer>();

                    // The iterator yields unique city IDs as Integer objects, each turned into a
                    // name and then into a CityInfo.
                    Iterator iter = mTimeZoneFinder.getCurrentTimezoneCities();
                    if (iter != null) {
                        while (iter.hasNext()) {
                            uniqueID = (Integer) iter.next();
                            Log.secD("DualClockAppWidgetProvider", "uniqueID = " + uniqueID);
                            cn = City.findCity_objectByUniqueID(uniqueID);
                            Log.secD("DualClockAppWidgetProvider", "cn = " + cn);
                            city = City.findCity_objectByName(cn);
                            // A failed name lookup gives a null CityInfo, and that city is skipped
                            // from the candidate lists.
                            if (city != null) {
                                /* Collect the cities that share the current raw offset */
                                if (currentOffset == city.rawOffset) {
                                    Log.secD("DualClockAppWidgetProvider", "ci is not null");
                                    mCityList.add(cn);
                                    mCityID.add(Integer.valueOf(uniqueID));
                                }
                            }
                            Log.secD("DualClockAppWidgetProvider", "getCurrentISOCode = " + mTimeZoneFinder.getCurrentISOCode());

                            // For France, the widget is updated with the current city right away
                            if ("fr".equals(mTimeZoneFinder.getCurrentISOCode())) {
                                // With ISO code "fr", the first iterated city's name is inserted
                                // right away, whether or not it passed the offset filter, and the
                                // method returns before any popup.
                                Log.secD("DualClockAppWidgetProvider", "mTimeZoneFinder.getCurrentISOCode() == fr");
                                cursor.close();
                                specialcityUpdateViews(context, AppWidgetManager.getInstance(context), widgetID, cn);
                                return;
                            }

                        }

                        Log.secD("DualClockAppWidgetProvider",
                                "mCityList.size() = " + mCityList.size() + "sharedPreference.getPOPUPFlag() = "
                                        + sharedPreference.getPOPUPFlag());
                        // No matching candidate means the device-zone default city is inserted
                        // instead.
                        if (mCityList.size() == 0) {
                            defaultUpdateViews(context, AppWidgetManager.getInstance(context), widgetID);
                            cursor.close();
                            return;
                        } else if (mCityList.size() > 0 && sharedPreference.getPOPUPFlag() == false) {

                            // The popup is launched only once, while the popup flag is false, and
                            // receives the widget ID in the "wid" extra so it can insert the
                            // user's choice; FLAG_ACTIVITY_NEW_TASK is required because this
                            // Context is not an Activity.
                            Intent intent = new Intent("dualclock.show_popup");
                            intent.setClassName("com.sec.android.widgetapp.dualclockdigital4x2",
                                    "com.sec.android.widgetapp.dualclockdigital4x2.DualClockAppWidgetProviderDialogActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("wid", widgetID);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // Add default city
                    defaultUpdateViews(context, AppWidgetManager.getInstance(context), widgetID);
                }
            }
        }
        // Reached on every path that does not return early, including when the user-setting flag
        // blocks seeding.
        cursor.close();
    }

    /**
     * Only writes a fixed log line; the thread and the throwable are not recorded.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.secE("DualClockAppWidgetProvider", "DigitalDualClockWidgetProvider uncaughtException");
    }
}
