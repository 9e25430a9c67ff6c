package com.sec.android.widgetapp.dualclockdigital4x2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
public class DigitalDualClockWidgetTest {
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private WidgetHost host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the app's provider when the process starts
        Robolectric.buildContentProvider(DataContentProvider.class).create();
        host = new WidgetHost(DigitalDualClockWidgetProvider.class);
        // the provider keeps its finder for the life of the process; each test is a new process
        ReflectionHelpers.setStaticField(DigitalDualClockWidgetProvider.class, "mTimeZoneFinder", null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
        System.clearProperty("CscFeature_Clock_DisableDstIcon");
    }

    private int place(String zone) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        return host.place();
    }

    private List<String> rows(int widgetId) {
        List<String> names = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Const.DATA_URI, null, "wid = ?",
                new String[] {String.valueOf(widgetId)}, "homezone asc")) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        }
        return names;
    }

    private void addRow(int widgetId, String city, int homezone) {
        City.CityInfo info = City.findCity_objectByName(city);
        ContentValues values = new ContentValues();
        values.put("cityname", info.name);
        values.put("gmtoffset", info.rawOffset);
        values.put("dst", -1);
        values.put("homezone", homezone);
        values.put("uniqueid", info.uniqueID);
        values.put("wid", widgetId);
        app.getContentResolver().insert(Const.DATA_URI, values);
    }

    private View find(int widgetId, int viewId) {
        return host.view(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) find(widgetId, viewId)).getText().toString();
    }

    private boolean shown(int widgetId, int viewId) {
        for (View v = find(widgetId, viewId); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The city of a zone in daylight saving time now: London's summer or Sydney's. */
    private static String cityInSummerTime() {
        return TimeZone.getTimeZone("Europe/London").inDaylightTime(new Date()) ? "London" : "Sydney";
    }

    @Test
    public void placingSeedsTheCityOfTheZoneAndShowsItsTimeAndDate() {
        int id = place("Asia/Seoul");
        assertEquals(Arrays.asList("Seoul"), rows(id));
        assertTrue(shown(id, R.id.UpperCityLayoutWithAmPm));
        assertEquals("Seoul", text(id, R.id.UpperCityTextWithAmPm_en));
        Calendar seoul = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        assertEquals(String.format("%02d", seoul.get(Calendar.MINUTE)),
                find(id, R.id.UpperClockMinute02).getContentDescription().toString());
        assertEquals(DateFormat.format("E, d MMM", seoul).toString(), text(id, R.id.UpperDateText_en_new));
        assertEquals(seoul.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", text(id, R.id.UpperAmPm_en_mid));
    }

    @Test
    public void placingWhereSeveralCitiesShareTheOffsetAsksAndShowsTheChoice() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso("de");
        int id = place("Europe/Busingen");
        assertTrue(rows(id).isEmpty());
        host.runStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.citychoice_popup), shadowOf(dialog).getTitle().toString());
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        assertEquals(Arrays.asList("Berlin", "Cologne", "Frankfurt", "Hamburg", "Munich"), items);
        shadowOf(dialog).clickOnItem(items.indexOf("Munich"));
        host.settle();
        assertEquals(Arrays.asList("Munich"), rows(id));
        assertEquals("Munich", text(id, R.id.UpperCityTextWithAmPm_en).isEmpty()
                ? text(id, R.id.UpperCityTextWithDstAmPm_en) : text(id, R.id.UpperCityTextWithAmPm_en));
    }

    @Test
    public void aSecondCityFromThePickerAndARefreshShowBothClocks() {
        int id = place("Asia/Seoul");
        assertTrue(shown(id, R.id.LowerSetCityLayout));
        assertEquals("Set city", text(id, R.id.LowerSetCityText));
        assertTrue(!shown(id, R.id.LowerCityAndClockLayout));
        addRow(id, "Tokyo", 2);
        host.send(new Intent("dualclock.refresh_clock"));
        assertTrue(shown(id, R.id.LowerCityAndClockLayout));
        assertTrue(!shown(id, R.id.LowerSetCityLayout));
        assertEquals("Seoul", text(id, R.id.UpperCityTextWithAmPm_en));
        assertEquals("Tokyo", text(id, R.id.LowerCityTextWithAmPm_en));
    }

    @Test
    public void aCityInSummerTimeShowsTheBadgeUnlessTheFeatureHidesIt() {
        String city = cityInSummerTime();
        String zone = city.equals("London") ? "Europe/London" : "Australia/Sydney";
        int shows = place(zone);
        assertEquals(city, text(shows, R.id.UpperCityTextWithDstAmPm_en));
        assertTrue(shown(shows, R.id.UpperDstImageWithDstAmPm));
        assertNotNull(find(shows, R.id.UpperDstImageWithDstAmPm).getBackground());

        System.setProperty("CscFeature_Clock_DisableDstIcon", "true");
        int hides = place(zone);
        assertEquals(city, text(hides, R.id.UpperCityTextWithDstAmPm_en));
        assertTrue(!shown(hides, R.id.UpperDstImageWithDstAmPm));
    }

    @Test
    public void theServiceRedrawsOnTicksAndDateFormatAndRenamesCitiesOnLocale() {
        int id = place("Asia/Seoul");
        assertNotNull(host.service(DigitalDualClockService.class.getName()));
        // the picker changes the city behind the widget's back; the next tick shows it
        ContentValues london = new ContentValues();
        london.put("uniqueid", City.findCity_objectByName("London").uniqueID);
        london.put("gmtoffset", 0);
        app.getContentResolver().update(Const.DATA_URI, london, "wid = " + id, null);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        String shownCity = text(id, R.id.UpperCityTextWithAmPm_en) + text(id, R.id.UpperCityTextWithDstAmPm_en);
        assertEquals("London", shownCity);

        Settings.System.putString(app.getContentResolver(), Settings.System.DATE_FORMAT, "MM-dd-yyyy");
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.DATE_FORMAT), null);
        host.settle();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        assertEquals(DateFormat.format("E, MMM d", c).toString(), text(id, R.id.UpperDateText_en_new));

        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Londres"), rows(id));
    }

    @Test
    public void deletingAWidgetDeletesItsRowsAndTheLastStopsTheService() {
        int first = place("Asia/Seoul");
        int second = place("Asia/Tokyo");
        host.remove(first);
        assertTrue(rows(first).isEmpty());
        assertEquals(Arrays.asList("Tokyo"), rows(second));
        assertTrue(host.stoppedServices().isEmpty());
        host.remove(second);
        assertTrue(rows(second).isEmpty());
        assertEquals(Arrays.asList(DigitalDualClockService.class.getName()), host.stoppedServices());
        assertNull(host.service(DigitalDualClockService.class.getName()));
        assertEquals(0, SharedManager.getPrefIDs(app).length);
    }

    @Test
    public void theNumberedResourcesAreTheDigitsFlagsAndLandscapeLayouts() {
        for (int n = 0; n < 10; n++) {
            assertEquals("dualclock_time_" + n, app.getResources().getResourceEntryName(DigitalDualClockDraw.getClockNumberResourceId(n)));
            assertEquals("dualclock_date_" + n, app.getResources().getResourceEntryName(DigitalDualClockDraw.getDateNumberResourceId(n)));
        }
        new City(app);
        for (City.CityInfo city : City.getCitiesByName()) {
            String flag = app.getResources().getResourceName(city.mNationalFlag);
            assertTrue(city.name + " " + flag, flag.endsWith(":drawable/flag_" + city.country.toLowerCase().replaceAll("[^a-z0-9]+", "_")));
        }
        assertEquals("digital_main_l_24hour_format", app.getResources().getResourceEntryName(2130903045));
        assertEquals("digital_main_land", app.getResources().getResourceEntryName(2130903047));
    }

    @Test
    public void landscapeWith24HourTimeDrawsThroughTheNumberedLayout() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        String city = cityInSummerTime();
        int id = place(city.equals("London") ? "Europe/London" : "Australia/Sydney");
        assertTrue(shown(id, R.id.UpperCityLayoutWithDst));
        assertEquals(city, text(id, R.id.UpperCityTextWithDst_en));
        assertTrue(shown(id, R.id.UpperDstImage));
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        assertEquals(String.format("%02d", c.get(Calendar.HOUR_OF_DAY)), find(id, R.id.UpperClockHour02).getContentDescription().toString());
    }

    @Test
    public void theSecondOfTwoCitiesOfOneNameShowsItsOwnTime() {
        int id = place("Asia/Seoul");
        new City(app);
        City.CityInfo antigua = City.findCity_objectByName("St. John's ");
        assertEquals(287, antigua.uniqueID);
        assertEquals("America/Antigua", antigua.timeZoneID);
        ContentValues values = new ContentValues();
        values.put("cityname", antigua.name);
        values.put("gmtoffset", antigua.rawOffset);
        values.put("dst", -1);
        values.put("homezone", 2);
        values.put("uniqueid", antigua.uniqueID);
        values.put("wid", id);
        app.getContentResolver().insert(Const.DATA_URI, values);
        host.send(new Intent("dualclock.refresh_clock"));
        assertEquals("St. John's ", text(id, R.id.LowerCityTextWithAmPm_en));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("America/Antigua"));
        assertEquals(String.format("%02d", c.get(Calendar.MINUTE)), find(id, R.id.LowerClockMinute02).getContentDescription().toString());
    }

    @Test
    public void aZoneWithNoCityAtItsOffsetGetsTheCatalogueDefault() {
        int id = place("Etc/GMT+12");
        assertNull(host.runStartedActivity());
        assertEquals(Arrays.asList("London"), rows(id));
    }

    @Test
    public void aFrenchNetworkTakesTheFirstCandidateWithoutAsking() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        int id = place("Indian/Reunion");
        assertNull(host.runStartedActivity());
        assertEquals(Arrays.asList("Abu Dhabi"), rows(id));
    }

    @Test
    public void cancellingTheDialogGivesTheDefaultCityOfTheZone() {
        int id = place("Europe/Busingen");
        host.runStartedActivity();
        assertTrue(new SharedPreference(app).getPOPUPFlag());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        host.settle();
        assertEquals(Arrays.asList("London"), rows(id));
        assertTrue(!new SharedPreference(app).getPOPUPFlag());
    }

    @Test
    public void afterTheUserChoseOnlyAFrameworkUpdateSeedsAnEmptyWidgetAgain() {
        int id = place("Europe/Busingen");
        host.runStartedActivity();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.settle();
        assertTrue(new SharedPreference(app).getUserSettingFlag());
        app.getContentResolver().delete(Const.DATA_URI, null, null);
        host.send(new Intent("dualclock.refresh_clock"));
        assertNull(host.runStartedActivity());
        host.send(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, DigitalDualClockWidgetProvider.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNotNull(host.runStartedActivity());
    }

    @Test
    public void aFrameworkUpdateWhileTheDialogShowsDoesNotAskAgain() {
        int id = place("Europe/Busingen");
        host.runStartedActivity();
        host.send(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, DigitalDualClockWidgetProvider.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNull(host.runStartedActivity());
    }
}
