/*
 * Finds the city of the device's place for a widget that has none yet, from the device's time zone and the country
 * of its network (else of its SIM). A zone whose own city is in the catalogue (Asia/Seoul: Seoul) is placed at once.
 * Otherwise the candidates are the cities with the zone's raw offset, narrowed to the country's zones when the
 * country is known and has such cities; the provider offers them in its popup, whose choice comes back through
 * currentCityID and updateDualClockDB.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneFinder {
    /** The unique id of the city that updateDualClockDB writes. */
    public static int currentCityID = -1;
    /** The city catalogue, loaded in the language of the moment. */
    public static City cityManager = null;

    private final Context mContext;

    public TimeZoneFinder(Context context) {
        mContext = context.getApplicationContext();
        cityManager = new City(mContext);
    }

    /**
     * Places the zone's own city as the widget's home clock and, like every other way a city is added, tells the
     * service with dualclock.add_city to draw it; false when the catalogue has no city of the zone.
     */
    public boolean updateCurrentTimeZoneAtWidget(int wid) {
        String zone = TimeZone.getDefault().getID();
        if (!zone.contains("/")) {
            return false;
        }
        cityManager = new City(mContext);
        City.CityInfo city = City.findCity_objectByName(DualClockUtils.getIndexName(mContext, zone.split("/")[1]));
        if (city == null || !city.timeZoneID.equals(zone)) {
            // a three-part zone's city may be keyed by its last part (America/Argentina/Cordoba), not its second
            city = City.findCity_objectByName(DualClockUtils.getIndexName(mContext, zone.substring(zone.lastIndexOf('/') + 1)));
        }
        if (city == null || !city.timeZoneID.equals(zone)) {
            return false;
        }
        currentCityID = city.uniqueID;
        updateDualClockDB(mContext, cityManager, wid);
        mContext.sendBroadcast(new Intent("dualclock.add_city"));
        return true;
    }

    public boolean isCurrentTimezoneCitiesExist() {
        return getCurrentTimezoneCities().hasNext();
    }

    /** The unique ids of the candidate cities. */
    public Iterator<Integer> getCurrentTimezoneCities() {
        int offset = TimeZone.getDefault().getRawOffset();
        String iso = getCurrentISOCode();
        List<String> countryZones = iso.isEmpty() ? new ArrayList<String>()
                : Arrays.asList(android.icu.util.TimeZone.getAvailableIDs(iso.toUpperCase(Locale.US)));
        ArrayList<Integer> all = new ArrayList<Integer>();
        ArrayList<Integer> inCountry = new ArrayList<Integer>();
        cityManager = new City(mContext);
        for (City.CityInfo city : City.getCitiesByName()) {
            if (city.rawOffset == offset) {
                all.add(city.uniqueID);
                if (countryZones.contains(city.timeZoneID)) {
                    inCountry.add(city.uniqueID);
                }
            }
        }
        return (inCountry.isEmpty() ? all : inCountry).iterator();
    }

    /** The lower-case ISO code of the network's country, else of the SIM's; "" when neither is known. */
    public String getCurrentISOCode() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getNetworkCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = tm.getSimCountryIso();
        }
        return iso == null ? "" : iso.toLowerCase(Locale.US);
    }

    /** Writes the city currentCityID as the home clock of the widget wid, in place of one it had. */
    public static void updateDualClockDB(Context context, City cityManager, int wid) {
        if (cityManager == null) {
            new City(context);
        }
        String name = City.findCity_objectByUniqueID(currentCityID);
        City.CityInfo city = City.findCity_objectByName(name);
        if (city != null && city.uniqueID != currentCityID) {
            // the second of two cities of one name is kept under the name and a space
            city = City.findCity_objectByName(name + " ");
        }
        String[] c = Const.WC_COLUMNS;
        ContentValues values = new ContentValues();
        values.put(c[1], city.getName());
        values.put(c[2], city.getRawOffsetMillis());
        values.put(c[3], -1);
        values.put(c[4], 1);
        values.put(c[5], city.getUniqueID());
        values.put(c[6], wid);
        String[] args = {String.valueOf(wid)};
        if (context.getContentResolver().update(Const.DATA_URI, values, c[6] + " = ? AND " + c[4] + " = 1", args) == 0) {
            context.getContentResolver().insert(Const.DATA_URI, values);
        }
    }
}
