/*
 * Builds and serves an in-memory catalogue of world-clock cities from parallel string-array
 * resources. loadCities must run before anything else: it fills the lookup maps and
 * mCitiesByRawOffset, which loadCitiesID and getCitiesByName read. getCitiesByName sorts a copy of
 * that catalogue by name and stores it in mCitiesByName, which setupCityListByGMT then re-sorts in
 * place, so the GMT list is usable only after a by-name call. All state is static and shared by
 * every caller, so each new City or InitCity call rebuilds it from the resources in the current
 * locale.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;

import com.sec.android.app.CscFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class City {
    public final String TAG = "City";

    /**
     * City name to CityInfo. A name that occurs twice in the resources is stored a second time
     * under the name plus one trailing space, so both entries stay reachable.
     */
    public static HashMap<String, CityInfo> cities = null;
    /**
     * Position in the Cities array to city name; built by loadCitiesID.
     */
    public static HashMap<Integer, String> citiesID = null;
    /**
     * Holds only repeated city names: the plain name maps to the second occurrence's CityInfo, the
     * one that went into cities under the space-suffixed key.
     */
    public static HashMap<String, CityInfo> countries = null;

    /**
     * One entry per row of the Cities resource, in resource order; the source for every other list
     * and for the loop bound in loadCitiesID.
     */
    private static CityInfo[] mCitiesByRawOffset;
    /**
     * The last result of getCitiesByName; setupCityListByGMT sorts this same array in place, so
     * its order changes after that call.
     */
    private static CityInfo[] mCitiesByName;
    /**
     * Set only by the constructor, not by InitCity; findCity_objectByName(String) uses it to
     * reload when the maps are missing.
     */
    private static Context mContext;

    /**
     * Loads the cities before the ID map, because loadCitiesID sizes its loop from
     * mCitiesByRawOffset. It then keeps the context for later lazy reloads.
     */
    public City(Context context) {
        loadCities(context);
        loadCitiesID(context);
        mContext = context;
    }

    /**
     * Same reload as the constructor without storing the context, so mContext keeps whatever an
     * earlier constructor set.
     */
    public static void InitCity(Context context) {
    	loadCities(context);
    	loadCitiesID(context);
    }

    /**
     * Discards the old maps and rebuilds them from resources. It is synchronized on the class so
     * two reloads cannot interleave their writes to the shared maps and array.
     */
    public static synchronized void loadCities(Context context)
    {
        if (cities != null)
        {
            cities.clear();
            cities = null;
        }
        if (countries != null)
        {
            countries.clear();
            countries = null;
        }

        countries = new HashMap<String, CityInfo>();
        cities = new HashMap<String, CityInfo>();	

        // Cities, MappingTables, TimeZone and uniqueid are read as parallel arrays sharing index
        // i. A MappingTables entry is an index into Countries and also the number passed to
        // getFlagResourceID.
        String[] cityname = context.getResources().getStringArray(R.array.Cities);
        String[] mapping = context.getResources().getStringArray(R.array.MappingTables);
        String[] countryname = context.getResources().getStringArray(R.array.Countries);
        String[] tzname = context.getResources().getStringArray(R.array.TimeZone);
        String[] uniqueid = context.getResources().getStringArray(R.array.uniqueid);

        // When this feature flag is enabled, Countries entry 33 is replaced with a single space.
        // The same flag also changes the flag chosen for mapping number 33 in getFlagResourceID.
        if ( CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableIsraelCountry") ){
            countryname[33] = new String(" ");
        }

        int timezoneMillis;
        City.CityInfo ci;
        // Sized from the Cities array, so the other parallel arrays must have at least as many
        // entries.
        mCitiesByRawOffset = new City.CityInfo[cityname.length];
        try {
        for( int i = 0; i < mCitiesByRawOffset.length; i++ ) {

            String name = cityname[i];
            int mappingnum  = Integer.valueOf(mapping[i]);
            // When this flag is enabled, mapping number 64 is redirected to 17, and that changes
            // both the country text and the flag looked up below.
            if ( CscFeature.getInstance().getEnableStatus("CscFeature_Clock_ReplaceNameTaiwanWithTaipei") ) {
            	if (mappingnum  == 64)	{ mappingnum = 17; }
            }

            String country = countryname[mappingnum];
            int country_id = getFlagResourceID(mappingnum);
            String timezone = tzname[i];
            // getRawOffset is the zone's standard offset without daylight saving. Java's TimeZone
            // returns GMT, with offset 0, for an ID it does not recognise.
            timezoneMillis = TimeZone.getTimeZone(timezone).getRawOffset();
            ci = new CityInfo(name, country, timezone, timezoneMillis, Integer.valueOf(uniqueid[i]), country_id);

            // Worked case: if "X" appears at rows 3 and 9, row 3 is stored under "X" and row 9
            // under "X " in cities, and row 9 is also stored under "X" in countries.
            if (cities.containsKey(name))
            {
                cities.put(name + " ", ci);
                countries.put( name, ci );
            }
            else {
                cities.put( name, ci );
            }
            mCitiesByRawOffset[i] = ci;
        }
        } catch (IndexOutOfBoundsException ex) {
            ex.toString();
        } catch (Exception ex) {
            ex.toString();
        }
    }
    /**
     * Maps each city's index in the Cities array to the name of the city.
     */
    public static void loadCitiesID(Context context) {

        if (citiesID != null)
        {
            citiesID.clear();
            citiesID = null;
        }

        citiesID = new HashMap<Integer, String>();

        String[] cityname = context.getResources().getStringArray(R.array.Cities);
        // Bounded by mCitiesByRawOffset rather than by cityname, so loadCities must already have
        // run.
        for( int i = 0; i < mCitiesByRawOffset.length; i++ ) {
            citiesID.put(i, cityname[i]);
        }
    }

    /**
     * Returns every city ordered by the natural String order of its name, which is case-sensitive.
     * The TreeSet supplies the sorted keys and the Hashtable maps each key back to its CityInfo.
     * The result is also stored in mCitiesByName.
     */
    public static City.CityInfo[] getCitiesByName() {
        TreeSet<String> ts = new TreeSet<String>();
        Hashtable<String, City.CityInfo> ht = new Hashtable<String, City.CityInfo>();
        for( City.CityInfo c : mCitiesByRawOffset) {
            // A repeated name is given a key with one trailing space, so both cities stay in the
            // set, and "X " sorts right after "X".
            if (ts.contains(c.name)	)
            {
                ts.add(c.name+" ");
                ht.put(c.name+" ", c);
            }
            else
            {
                ts.add(c.name);
                ht.put(c.name, c);
            }

        }
        Iterator<String> it = ts.iterator();
        City.CityInfo[] c = new City.CityInfo[ts.size()];
        int n = 0;
        while(it.hasNext())
            c[n++] = ht.get(it.next());
        mCitiesByName = c;
        return c;
    }

    /**
     * One city's display data. rawOffset is in milliseconds and mNationalFlag holds the value
     * returned by getFlagResourceID.
     */
    public static class CityInfo {
        public String name, country, timeZoneID;
        private TimeZone timeZone = null;
        public int rawOffset;
        public int uniqueID;		// unique id of the city
        public int mNationalFlag;
        CityInfo(String cityname, String countryname, String timezone, int timezoneMillis, int unique_id, int mNationalFlag_) {
            name = cityname;
            country = countryname;
            timeZoneID = timezone;
            rawOffset = timezoneMillis;
            uniqueID = unique_id;
            mNationalFlag = mNationalFlag_;
        }

        /**
         * Integer division truncates toward zero. For example, 19800000 ms gives 5 hours and a
         * remainder of 1800000, which is 30 minutes, so the result is "GMT+5:30". For -12600000
         * ms, -3 is below zero, so no "+" is added, and the remainder -1800000 becomes abs(-30);
         * the result is "GMT-3:30". An offset of 0 gives "GMT+0".
         */
        public String getGMT() {
            String GMT = "GMT";

            if( rawOffset / 3600000 >= 0 )
                GMT += "+";
            GMT += Integer.toString(rawOffset / 3600000);
            // The minutes part is added only when the offset is not a whole number of hours;
            // Math.abs keeps the sign on the hours alone.
            if( rawOffset % 3600000 > 0 || rawOffset % 3600000 < 0 )
                GMT += ":" + Integer.toString(Math.abs(rawOffset % 3600000 / 60000));

            return GMT;
        }

        public int getUniqueID() {
            return uniqueID;
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }

        public int getRawOffsetMillis() {
            return rawOffset;
        }
    }

    /**
     * Returns the position, in the by-name order, of the city whose uniqueID equals value. If no
     * city matches, it returns the array length. Each call rebuilds and re-sorts the list, and
     * this also refreshes mCitiesByName.
     */
    public static int getCityPositionByID(int value)
    {
        CityInfo[] city = getCitiesByName();
        Vector<Integer> v = new Vector<Integer>();
        for (CityInfo c : city)
        {
            v.add(c.uniqueID);
        }
        Iterator<Integer> it = v.iterator();
        int id = 0;
        int index = 0;
        while(it.hasNext())
        {
            id = it.next();
            if (value == id) break;
            index++;
        }
        return index;
    }

    /**
     * Produces the list in descending raw-offset order, largest offset first, so +9h comes before
     * -5h. Arrays.sort on objects is stable, so cities with equal offsets keep their by-name
     * order.
     */
    public static ArrayList<ListItem> setupCityListByGMT() {
        ArrayList<ListItem> listItem = new ArrayList<ListItem>();
        // k1 comes from c2 and k2 from c1, so the result is c2 minus c1. That reverses the order.
        // Offsets are within a day's milliseconds, so the subtraction cannot overflow.
        Comparator<City.CityInfo> cc = new Comparator<City.CityInfo>() {
            public int compare(City.CityInfo c1, City.CityInfo c2) {
                int k2 = c1.getRawOffsetMillis();
                int k1 = c2.getRawOffsetMillis();
                if (k1 != k2) {
                    return k1 - k2;
                }
                return 0;
            };
        };

        // This is the shared mCitiesByName array, not a copy. It is null until getCitiesByName has
        // run, and sorting it here changes the order later callers see.
        City.CityInfo[] city = mCitiesByName;

        Arrays.sort(city, cc);

        for (City.CityInfo c : city) {
            listItem.add(new ListItem(c.getName(), c.getGMT(), c.getRawOffsetMillis()));
        }
        return listItem;
    }

    /**
     * Each label has the form "name / country". The buffer is cleared after each city so it can be
     * reused. Unlike the GMT list, this list also carries the uniqueID.
     */
    public static ArrayList<ListItem> setupCityListByName() {
        StringBuffer sb = new StringBuffer();
        CityInfo[] city = getCitiesByName();
        ArrayList<ListItem> listItem = new ArrayList<ListItem>();
        for (City.CityInfo c : city) {
            sb.append(c.getName());
            sb.append(" / ");
            sb.append(c.getCountry());
            listItem.add(new ListItem(sb.toString(), c.getGMT(), c.getRawOffsetMillis(), c.getUniqueID()));
            sb.setLength(0);
        }

        return listItem;
    }

    /**
     * Reloads through InitCity when the maps are missing, which relies on a City having been
     * constructed so that mContext is set. For a repeated name, the plain name returns the first
     * occurrence.
     */
    public static City.CityInfo findCity_objectByName(String cityname)
    {
        if( cities == null )
            InitCity(mContext);

        return cities.get(cityname);
    }

    /**
     * The country argument is not used; the lookup goes to countries, which holds only the second
     * occurrence of each repeated city name. It returns null before any load.
     */
    public static City.CityInfo findCity_objectByName(String cityname, String countryname)
    {
        if ( countries == null )
            return null;
        return countries.get(cityname);
    }

    /**
     * Keys in citiesID are positions in the Cities array, so value is matched against those
     * positions. It returns null when the map is not built, when value is null, or when no entry
     * exists.
     */
    public static String findCity_objectByUniqueID(Integer value)
    {
        String ret = null;
        if ( (citiesID == null ) || (value == null) )
        {
            ret = null;
        }
        else
        {
            ret = citiesID.get(value);
            if (ret == null)
                ret = null;
        }
        return ret;
    }

    /* Returns the national flag drawable for a country mapping number. */
    public static int getFlagResourceID( int mapping_num ) {
        // Mapping numbers are the MappingTables values read in loadCities. This initial value is
        // kept only by the fall-through cases below that assign nothing.
        int flagID = 2130837611;

        switch ( mapping_num )
        {
            case 0:		flagID = 2130837561;	break;
            case 1:		flagID = 2130837562;	break;
            case 2:		flagID = 2130837563;	break;
            case 3:		flagID = 2130837565;	break;
            case 4:		flagID = 2130837566;	break;
            case 5:		flagID = 2130837567;	break;
            case 6:		flagID = 2130837568;	break;
            case 7:		flagID = 2130837570;	break;
            case 8:		flagID = 2130837572;	break;
            case 9:		flagID = 2130837575;	break;
            case 10:	flagID = 2130837576;	break;
            case 11:	flagID = 2130837579;	break;
            case 12:	flagID = 2130837581;	break;
            case 13:	flagID = 2130837583;	break;
            case 14:	flagID = 2130837585;	break;
            case 15:	flagID = 2130837587;	break;
            case 16:	flagID = 2130837590;	break;
            case 17:	flagID = 2130837591;	break;
            case 18:	flagID = 2130837592;	break;
            case 19:	flagID = 2130837597;	break;
            case 20:	flagID = 2130837598;	break;
            case 21:	flagID = 2130837602;	break;
            case 22:	flagID = 2130837607;	break;
            case 23:	flagID = 2130837610;	break;
            // These mapping numbers fall through to the break with no assignment, so they keep the
            // initial flagID, which is not the same as the default branch's value.
            case 24:
            case 90:
            case 98:
            case 110:
            case 116:
            case 160:	break;
            case 25:	flagID = 2130837614;	break;
            case 26:	flagID = 2130837615;	break;
            case 27:	flagID = 2130837617;	break;
            case 28:	flagID = 2130837626;	break;
            case 29:	flagID = 2130837628;	break;
            case 30:	flagID = 2130837629;	break;
            case 31:	flagID = 2130837630;	break;
            case 32:	flagID = 2130837632;	break;
            // The result depends on the same feature flag that blanks Countries entry 33 in
            // loadCities.
            case 33:
                if ( CscFeature.getInstance().getEnableStatus("CscFeature_Clock_DisableIsraelCountry") ) {
                    flagID = 2130837675;
                } else {
                    flagID = 2130837633;
                }
                break;
            case 34:	flagID = 2130837634;	break;
            case 35:	flagID = 2130837636;	break;
            case 36:	flagID = 2130837638;	break;
            case 37:	flagID = 2130837639;	break;
            case 38:	flagID = 2130837640;	break;
            case 39:	flagID = 2130837643;	break;
            case 40:	flagID = 2130837648;	break;
            case 41:	flagID = 2130837652;	break;
            case 42:	flagID = 2130837659;	break;
            case 43:	flagID = 2130837661;	break;
            case 44:	flagID = 2130837663;	break;
            case 45:	flagID = 2130837666;	break;
            case 46:	flagID = 2130837669;	break;
            case 47:	flagID = 2130837677;	break;
            case 48:	flagID = 2130837680;	break;
            case 49:	flagID = 2130837681;	break;
            case 50:	flagID = 2130837682;	break;
            case 51:	flagID = 2130837683;	break;
            case 53:	flagID = 2130837686;	break;
            case 54:	flagID = 2130837687;	break;
            case 55:	flagID = 2130837646;	break;
            case 56:	flagID = 2130837691;	break;
            case 57:	flagID = 2130837692;	break;
            case 58:	flagID = 2130837695;	break;
            case 59:	flagID = 2130837701;	break;
            case 60:	flagID = 2130837688;	break;
            case 61:	flagID = 2130837705;	break;
            case 62:	flagID = 2130837706;	break;
            case 63:	flagID = 2130837709;	break;
            case 64:	flagID = 2130837712;	break;
            case 65:	flagID = 2130837715;	break;
            case 66:	flagID = 2130837717;	break;
            case 67:	flagID = 2130837718;	break;
            case 68:	flagID = 2130837722;	break;
            case 69:	flagID = 2130837723;	break;
            case 70:	flagID = 2130837721;	break;
            case 71:	flagID = 2130837724;	break;
            case 72:	flagID = 2130837727;	break;
            case 73:	flagID = 2130837728;	break;
            case 74:	flagID = 2130837729;	break;
            case 75:	flagID = 2130837582;	break;
            case 76:	flagID = 2130837710;	break;
            case 77:	flagID = 2130837603;	break;
            case 78:	flagID = 2130837594;	break;
            case 79:	flagID = 2130837616;	break;
            case 80:	flagID = 2130837608;	break;
            case 81:	flagID = 2130837637;	break;
            case 82:	flagID = 2130837667;	break;
            case 83:	flagID = 2130837651;	break;
            case 84:	flagID = 2130837719;	break;
            case 85:	flagID = 2130837606;	break;
            case 86:	flagID = 2130837679;	break;
            case 87:	flagID = 2130837631;	break;
            case 88:	flagID = 2130837654;	break;
            case 89:	flagID = 2130837588;	break;
            case 91:	flagID = 2130837644;	break;
            case 92:	flagID = 2130837698;	break;
            case 93:	flagID = 2130837578;	break;
            case 94:	flagID = 2130837642;	break;
            case 95:	flagID = 2130837622;	break;
            case 96:	flagID = 2130837573;	break;
            case 97:	flagID = 2130837577;	break;
            case 99:	flagID = 2130837660;	break;
            case 100:	flagID = 2130837621;	break;
            case 101:	flagID = 2130837599;	break;
            case 102:	flagID = 2130837697;	break;
            case 103:	flagID = 2130837711;	break;
            case 104:	flagID = 2130837714;	break;
            case 105:	flagID = 2130837600;	break;
            case 106:	flagID = 2130837685;	break;
            case 107:	flagID = 2130837586;	break;
            case 108:	flagID = 2130837713;	break;
            case 109:	flagID = 2130837696;	break;
            case 111:	flagID = 2130837700;	break;
            case 112:	flagID = 2130837580;	break;
            case 113:	flagID = 2130837623;	break;
            case 114:	flagID = 2130837704;	break;
            case 115:	flagID = 2130837620;	break;
            case 117:	flagID = 2130837733;	break;
            case 118:	flagID = 2130837596;	break;
            case 119:	flagID = 2130837720;	break;
            case 120:	flagID = 2130837707;	break;
            case 121:	flagID = 2130837635;	break;
            case 122:	flagID = 2130837641;	break;
            case 123:	flagID = 2130837672;	break;
            case 124:	flagID = 2130837564;	break;
            case 125:	flagID = 2130837732;	break;
            case 126:	flagID = 2130837649;	break;
            case 127:	flagID = 2130837605;	break;
            case 128:	flagID = 2130837653;	break;
            case 129:	flagID = 2130837670;	break;
            case 130:	flagID = 2130837571;	break;
            case 131:	flagID = 2130837664;	break;
            case 132:	flagID = 2130837693;	break;
            case 133:	flagID = 2130837703;	break;
            case 134:	flagID = 2130837645;	break;
            case 135:	flagID = 2130837726;	break;
            case 136:	flagID = 2130837676;	break;
            case 137:	flagID = 2130837589;	break;
            case 138:	flagID = 2130837671;	break;
            case 139:	flagID = 2130837657;	break;
            case 140:	flagID = 2130837668;	break;
            case 141:	flagID = 2130837716;	break;
            case 142:	flagID = 2130837618;	break;
            case 143:	flagID = 2130837584;	break;
            case 144:	flagID = 2130837678;	break;
            case 145:	flagID = 2130837708;	break;
            case 146:	flagID = 2130837662;	break;
            case 147:	flagID = 2130837658;	break;
            case 148:	flagID = 2130837624;	break;
            case 149:	flagID = 2130837673;	break;
            case 150:	flagID = 2130837665;	break;
            case 151:	flagID = 2130837627;	break;
            case 152:	flagID = 2130837690;	break;
            case 153:	flagID = 2130837593;	break;
            case 154:	flagID = 2130837684;	break;
            case 155:	flagID = 2130837604;	break;
            case 156:	flagID = 2130837731;	break;
            case 157:	flagID = 2130837601;	break;
            case 158:	flagID = 2130837650;	break;
            case 159:	flagID = 2130837609;	break;
            case 161:	flagID = 2130837625;	break;
            case 162:	flagID = 2130837647;	break;
            case 163:	flagID = 2130837655;	break;
            case 164:	flagID = 2130837699;	break;
            case 165:	flagID = 2130837569;	break;
            case 166:	flagID = 2130837595;	break;
            case 167:	flagID = 2130837730;	break;
            case 168:	flagID = 2130837725;	break;
            case 169:	flagID = 2130837702;	break;
            case 170:	flagID = 2130837694;	break;
            case 171:	flagID = 2130837675;	break;
            case 172:	flagID = 2130837674;	break;
            // Any mapping number not listed, including negative ones, receives this value.
            default:	flagID = 2130837675;	break;
        }

        return flagID;
    }
}
