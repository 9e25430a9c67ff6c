/*
 * Static helpers for the dual-clock widget: a DST check, mapping city-index strings to display
 * names through two parallel string arrays, building the pending intent that opens the clock
 * package's city picker, and inserting a default city row for a new widget. addDefaultCity chains
 * them. It derives a name from the device time zone id and maps it with getIndexName. It then
 * looks up the City info, inserts one row at Const.DATA_URI and registers the widget id with
 * SharedManager.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteFullException;
import android.util.secutil.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DualClockUtils {

    /**
     * Returns 1 if the zone observes daylight time at this instant, else 0. An unknown id makes
     * TimeZone.getTimeZone return GMT, which has no DST, so the result is 0.
     */
    public static int isAutoDST(String tzID) {
        TimeZone tz = TimeZone.getTimeZone(tzID);
        Date timeZoneDate = (Calendar.getInstance(tz)).getTime();
        if (tz.inDaylightTime(timeZoneDate)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Linear scan that assumes Cities_indexs and Cities have the same order and that Cities is at
     * least as long. A match on either the index key or the city name returns the city at that
     * position; otherwise the fixed fallback entry cities[45] is returned.
     */
    public static String getSpecialIndexName(Context context, String matcher) {
        int i;

        Resources res = context.getResources();
        String[] indexs = res.getStringArray(R.array.Cities_indexs);
        String[] cities = res.getStringArray(R.array.Cities);
        int size = indexs.length;
        for (i = 0; i < size; i++) {
            if (matcher.equals(indexs[i]) || matcher.equals(cities[i])) {
                return cities[i];
            }
        }

        return cities[45];
    }

    /**
     * Like getSpecialIndexName, but only index keys match. A string that is already a display city
     * name therefore falls through to cities[45].
     */
    public static String getIndexName(Context context, String matcher) {
        int i;

        Resources res = context.getResources();
        String[] indexs = res.getStringArray(R.array.Cities_indexs);
        String[] cities = res.getStringArray(R.array.Cities);
        int size = indexs.length;
        for (i = 0; i < size; i++) {
            if (matcher.equals(indexs[i])) {
                return cities[i];
            }
        }

        return cities[45];
    }

    /**
     * Builds an explicit VIEW intent to the WCCities activity carrying the city name, unique id
     * and widget id. It also stores id under the zone key.
     */
    public static PendingIntent getIntent(Context context, String zone, int id, int widgetId, int uniqueID) {

        String cityname = City.findCity_objectByUniqueID(uniqueID);
        Log.secE("TEST", "getIntent cityname = " + cityname);
        Intent i = new Intent("android.intent.action.VIEW");
        ComponentName cn = new ComponentName("com.sec.android.app.clockpackage",
                "com.sec.android.app.clockpackage.worldclock.WCCities");
        i.setComponent(cn);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(zone, id);
        i.putExtra("where", "menu_digital4x2");
        i.putExtra("cityname", cityname);
        i.putExtra("uniqueid", uniqueID);
        i.putExtra("wid", widgetId);
        // Combined with FLAG_ACTIVITY_NEW_TASK, the picker starts in a fresh task and clears any
        // earlier instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request codes keep two pending intents per widget apart: for widget 7, id 2 gives 100007
        // and any other id gives 7. This stops FLAG_UPDATE_CURRENT from overwriting the other
        // intent's extras.
        return PendingIntent.getActivity(context, id == 2 ? widgetId + 100000 : widgetId, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void addDefaultCity(Context context, int widgetID) {
        TimeZone currentTimeZone = Calendar.getInstance().getTimeZone();
        String cityName;
        // Only the second segment of a slash id is kept, so "Asia/Seoul" gives "Seoul". Ids
        // without a slash use the default_country string.
        if (currentTimeZone.getID().contains("/")) {
            String[] idParts = currentTimeZone.getID().split("/");
            cityName = idParts[1];
        } else {
            cityName = context.getString(R.string.default_country);
        }

        City.CityInfo city = City.findCity_objectByName(DualClockUtils.getIndexName(context, cityName));

        // If the City lookup yields null, city.getName() throws NullPointerException. That is
        // logged and no row is inserted.
        try {

            ContentValues cv = new ContentValues();
            cv.put(Const.WC_COLUMNS[1], city.getName());
            cv.put(Const.WC_COLUMNS[2], city.getRawOffsetMillis());
            cv.put(Const.WC_COLUMNS[3], -1);
            cv.put(Const.WC_COLUMNS[4], 1);
            cv.put(Const.WC_COLUMNS[5], city.getUniqueID());
            cv.put(Const.WC_COLUMNS[6], widgetID);

            context.getContentResolver().insert(Const.DATA_URI, cv);

        } catch (NullPointerException ne) {
            Log.secE("DualClockUtils", "NullPointerException", ne);
        } catch (SQLiteFullException e) {
            // A full database shows toast 1 from Messages instead of failing silently.
            new Messages().showTOAST(context, 1);
        } catch (Exception e) {
            Log.secE("DualClockUtils", "Exception", e);
        }
        // Runs after the try block, so the widget id is registered even when the insert failed.
        SharedManager.addWidgetIds(context, widgetID);
    }

}
