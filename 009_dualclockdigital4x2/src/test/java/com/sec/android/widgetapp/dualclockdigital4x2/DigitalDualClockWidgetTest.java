/*
 * Places the dual digital clock widget in Robolectric through DualClockHost and checks both the
 * rows it writes to the provider and the views it draws. A new DualClockHost in setUp creates the
 * provider and WidgetHost for each test. Tests then place widgets in chosen zones and network
 * countries, answer or cancel the city-choice dialog, write cities as the clock app's picker does
 * and send broadcasts. Placing changes the JVM default zone and one test sets a system property,
 * so tearDown restores both. Checks that depend on the clock accept the value at a recorded start
 * moment or at the moment of checking.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
public class DigitalDualClockWidgetTest {
    /**
     * Captured when the test instance is built, before place changes the default zone, so tearDown
     * can put the device's zone back for the tests that follow.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private DualClockHost device;
    private WidgetHost host;

    @Before
    public void setUp() {
        // The constructor also clears the provider's static finder, so a finder built for an
        // earlier test's widget is not reused.
        device = new DualClockHost(DigitalDualClockWidgetProvider.class);
        app = device.app;
        host = device.host;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
        // Cleared so that the value set in aCityInSummerTimeShowsTheBadgeUnlessTheFeatureHidesIt
        // does not hide the badge in later tests.
        System.clearProperty("CscFeature_Clock_DisableDstIcon");
    }

    private View find(int widgetId, int viewId) {
        return host.view(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) find(widgetId, viewId)).getText().toString();
    }

    private boolean shown(int widgetId, int viewId) {
        // Climbs through every parent that is a View, so a view counts as shown only when it and
        // each ancestor are VISIBLE; a visible text inside a GONE layout reads as hidden.
        for (View v = find(widgetId, viewId); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The upper city, in 12-hour time, with or without the daylight saving time badge. */
    private String upperCity(int widgetId) {
        // The plain AM/PM layout and the DST one are alternatives, so whichever is showing holds
        // the upper city's name.
        return shown(widgetId, R.id.UpperCityLayoutWithAmPm) ? text(widgetId, R.id.UpperCityTextWithAmPm_en)
                : text(widgetId, R.id.UpperCityTextWithDstAmPm_en);
    }

    private String upperFlag(int widgetId) {
        ImageView flag = (ImageView) find(widgetId, R.id.UpperFlag);
        // The shadow keeps the resource id the drawable was made from, which is turned into its
        // entry name, such as flag_antigua_and_barbuda.
        return app.getResources().getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    /** The spoken two digits show the field in that zone at the moment before or now: a minute may turn meanwhile. */
    private static void assertSays(View view, String zone, int field, long before) {
        Calendar then = Calendar.getInstance(TimeZone.getTimeZone(zone));
        then.setTimeInMillis(before);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));
        String said = view.getContentDescription().toString();
        // before is recorded ahead of placing, so a minute that turns meanwhile is still accepted:
        // with before at 10:59:59.9 and the check at 11:00:00.1, both "59" and "00" pass. %02d
        // pads a single digit, so minute 5 must read "05".
        assertTrue(said, said.equals(String.format("%02d", then.get(field))) || said.equals(String.format("%02d", now.get(field))));
    }

    /** A zone in daylight saving time now: London's summer or Sydney's. */
    private static String zoneInSummerTime() {
        // Falls back to Sydney whenever London is not in summer time; the landscape test calls it
        // twice, so both calls must land on the same zone.
        return TimeZone.getTimeZone("Europe/London").inDaylightTime(new Date()) ? "Europe/London" : "Australia/Sydney";
    }

    @Test
    public void placingSeedsTheCityOfTheZoneAndShowsItsTimeAndDate() {
        long before = System.currentTimeMillis();
        int id = device.place("Asia/Seoul");
        // Seoul is the catalogue city of Asia/Seoul, so placing writes its home row at once and
        // starts no dialog.
        assertEquals(Arrays.asList("Seoul"), device.rows(id));
        assertTrue(shown(id, R.id.UpperCityLayoutWithAmPm));
        assertEquals("Seoul", text(id, R.id.UpperCityTextWithAmPm_en));
        assertSays(find(id, R.id.UpperClockMinute02), "Asia/Seoul", Calendar.MINUTE, before);
        Calendar seoul = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        // With no date format set the date reads day before month; compare the month-first pattern
        // after the setting changes below.
        assertEquals(DateFormat.format("E, d MMM", seoul).toString(), text(id, R.id.UpperDateText_en_new));
        assertEquals(seoul.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", text(id, R.id.UpperAmPm_en_mid));
    }

    @Test
    public void placingWhereSeveralCitiesShareTheOffsetAsksAndShowsTheChoice() {
        device.setNetworkCountry("de");
        int id = device.place("Europe/Busingen");
        // Busingen's own city is not in the catalogue, so nothing is written until the user
        // chooses among the German cities at its offset.
        assertTrue(device.rows(id).isEmpty());
        AlertDialog dialog = device.startedDialog();
        assertEquals(app.getString(R.string.citychoice_popup), shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("Berlin", "Cologne", "Frankfurt", "Hamburg", "Munich"), DualClockHost.items(dialog));
        // choose clicks the item by its index and settles, after which the choice is written as
        // the home clock.
        device.choose(dialog, "Munich");
        assertEquals(Arrays.asList("Munich"), device.rows(id));
        assertEquals("Munich", upperCity(id));
    }

    @Test
    public void aSecondCityFromThePickerAndARefreshShowBothClocks() {
        int id = device.place("Asia/Seoul");
        assertTrue(shown(id, R.id.LowerSetCityLayout));
        assertEquals("Set city", text(id, R.id.LowerSetCityText));
        // With only a home clock the lower half shows the "Set city" prompt in place of a second
        // clock.
        assertFalse(shown(id, R.id.LowerCityAndClockLayout));
        device.writeCity(id, "Tokyo", 2);
        // Tokyo is written as home zone 2, but the widget only redraws on this refresh broadcast.
        host.send(new Intent("dualclock.refresh_clock"));
        assertTrue(shown(id, R.id.LowerCityAndClockLayout));
        assertFalse(shown(id, R.id.LowerSetCityLayout));
        assertEquals("Seoul", text(id, R.id.UpperCityTextWithAmPm_en));
        assertEquals("Tokyo", text(id, R.id.LowerCityTextWithAmPm_en));
    }

    @Test
    public void aCityInSummerTimeShowsTheBadgeUnlessTheFeatureHidesIt() {
        int shows = device.place(zoneInSummerTime());
        assertTrue(shown(shows, R.id.UpperCityLayoutWithDstAmPm));
        assertTrue(shown(shows, R.id.UpperDstImageWithDstAmPm));
        assertNotNull(find(shows, R.id.UpperDstImageWithDstAmPm).getBackground());

        System.setProperty("CscFeature_Clock_DisableDstIcon", "true");
        // A second widget placed after the property is set still takes the DST layout but hides
        // the badge image.
        int hides = device.place(zoneInSummerTime());
        assertTrue(shown(hides, R.id.UpperCityLayoutWithDstAmPm));
        assertFalse(shown(hides, R.id.UpperDstImageWithDstAmPm));
    }

    @Test
    public void theServiceRedrawsOnTicksAndDateFormatAndRenamesCitiesOnLocale() {
        int id = device.place("Asia/Seoul");
        // Placing starts the service that the tick, setting and locale receivers below depend on.
        assertNotNull(host.service(DigitalDualClockService.class.getName()));
        // Home zone 1 matches the existing Seoul row, so writeCity overwrites it rather than
        // adding a row.
        device.writeCity(id, "Tokyo", 1);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("Tokyo", upperCity(id));

        device.writeCity(id, "London", 1);
        Settings.System.putString(app.getContentResolver(), Settings.System.DATE_FORMAT, "MM-dd-yyyy");
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.DATE_FORMAT), null);
        // notifyChange only queues the observer's work; settle runs it so the redraw has happened
        // before the checks.
        host.settle();
        assertEquals("London", upperCity(id));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        assertEquals(DateFormat.format("E, MMM d", c).toString(), text(id, R.id.UpperDateText_en_new));

        // The catalogue is reloaded in French on the locale change, and the stored name London is
        // rewritten as Londres.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Londres"), device.rows(id));
    }

    @Test
    public void deletingAWidgetDeletesItsRowsAndTheLastStopsTheService() {
        int first = device.place("Asia/Seoul");
        int second = device.place("Asia/Tokyo");
        host.remove(first);
        assertTrue(device.rows(first).isEmpty());
        assertEquals(Arrays.asList("Tokyo"), device.rows(second));
        // Removing one widget while another remains must not stop the service.
        assertTrue(host.stoppedServices().isEmpty());
        host.remove(second);
        assertTrue(device.rows(second).isEmpty());
        assertEquals(Arrays.asList(DigitalDualClockService.class.getName()), host.stoppedServices());
        assertNull(host.service(DigitalDualClockService.class.getName()));
        // The last removal also empties the stored widget ids, so later refreshes redraw nothing.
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
            // The expected entry name is the country lower-cased with each run of other characters
            // turned into one underscore: "Antigua and Barbuda" becomes flag_antigua_and_barbuda.
            assertTrue(city.name + " " + flag, flag.endsWith(":drawable/flag_" + city.country.toLowerCase().replaceAll("[^a-z0-9]+", "_")));
        }
        assertEquals("digital_main_l_24hour_format", app.getResources().getResourceEntryName(2130903045));
        assertEquals("digital_main_land", app.getResources().getResourceEntryName(2130903047));
    }

    @Test
    public void landscapeWith24HourTimeDrawsThroughTheNumberedLayout() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // A 90-degree rotation with 24-hour time selects the landscape layout, whose DST ids have
        // no AmPm suffix.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        long before = System.currentTimeMillis();
        int id = device.place(zoneInSummerTime());
        assertTrue(shown(id, R.id.UpperCityLayoutWithDst));
        assertTrue(shown(id, R.id.UpperDstImage));
        // In 24-hour time the hour digits show HOUR_OF_DAY, 0 to 23.
        assertSays(find(id, R.id.UpperClockHour02), zoneInSummerTime(), Calendar.HOUR_OF_DAY, before);
    }

    @Test
    public void theSecondOfTwoCitiesOfOneNameShowsItsOwnTime() {
        int id = device.place("Asia/Seoul");
        new City(app);
        // Two cities share the name St. John's; the second is kept under the name plus a space and
        // carries id 287 in America/Antigua.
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
        long before = System.currentTimeMillis();
        host.send(new Intent("dualclock.refresh_clock"));
        // The name keeps its trailing space, and the minute must be Antigua's, not that of the
        // other St. John's.
        assertEquals("St. John's ", text(id, R.id.LowerCityTextWithAmPm_en));
        assertSays(find(id, R.id.LowerClockMinute02), "America/Antigua", Calendar.MINUTE, before);
    }

    @Test
    public void aSingleCityOfADoubledNameKeepsItsOwnFlagAcrossALocaleChange() {
        int id = device.place("Asia/Seoul");
        device.writeCity(id, "St. John's ", 1);
        host.send(new Intent("dualclock.refresh_clock"));
        // The flag must follow the city's unique id, not the shared name, both on refresh and
        // after the names are rewritten.
        assertEquals("flag_antigua_and_barbuda", upperFlag(id));
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("flag_antigua_and_barbuda", upperFlag(id));
    }

    @Test
    public void aZoneOfThreePartsPlacesItsOwnCity() {
        // The second part, Argentina, names no city, so the finder retries with the last part and
        // finds Cordoba; neither placement asks.
        assertEquals(Arrays.asList("Cordoba"), device.rows(device.place("America/Argentina/Cordoba")));
        assertEquals(Arrays.asList("Buenos Aires"), device.rows(device.place("America/Argentina/Buenos_Aires")));
        assertNull(device.startedDialog());
    }

    @Test
    public void aRowOfAnUnknownCityLeavesTheOthersRenamedOnLocale() {
        ContentValues unknown = new ContentValues();
        unknown.put("cityname", "Atlantis");
        unknown.put("uniqueid", 999);
        // No widget has id 99 and no catalogue city has id 999, so the locale rewrite must skip
        // this row and still rename London.
        unknown.put("wid", 99);
        app.getContentResolver().insert(Const.DATA_URI, unknown);
        int id = device.place("Europe/London");
        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Londres"), device.rows(id));
    }

    @Test
    public void aZoneWithNoCityAtItsOffsetGetsTheCatalogueDefault() {
        // The catalogue has no city at this zone's offset, so there are no candidates and the
        // widget falls back to London.
        int id = device.place("Etc/GMT+12");
        assertNull(device.startedDialog());
        assertEquals(Arrays.asList("London"), device.rows(id));
    }

    @Test
    public void aFrenchNetworkTakesTheFirstCandidateWithoutAsking() {
        device.setNetworkCountry("fr");
        // The French zones hold no catalogue city at Reunion's offset, so the candidates are all
        // cities at that offset, and the widget takes the first, Abu Dhabi, with no dialog.
        int id = device.place("Indian/Reunion");
        assertNull(device.startedDialog());
        assertEquals(Arrays.asList("Abu Dhabi"), device.rows(id));
    }

    @Test
    public void cancellingTheDialogGivesTheDefaultCityOfTheZone() {
        int id = device.place("Europe/Busingen");
        AlertDialog dialog = device.startedDialog();
        // The popup flag is set while the dialog is up and is cleared by cancelling, after which
        // London becomes the home clock.
        assertTrue(new SharedPreference(app).getPOPUPFlag());
        dialog.cancel();
        host.settle();
        assertEquals(Arrays.asList("London"), device.rows(id));
        assertFalse(new SharedPreference(app).getPOPUPFlag());
    }

    @Test
    public void afterTheUserChoseOnlyAFrameworkUpdateSeedsAnEmptyWidgetAgain() {
        int id = device.place("Europe/Busingen");
        device.choose(device.startedDialog(), "Berlin");
        // Once the user has chosen, a refresh of an emptied widget does not seed it again; only
        // the framework's update broadcast does.
        assertTrue(new SharedPreference(app).getUserSettingFlag());
        app.getContentResolver().delete(Const.DATA_URI, null, null);
        host.send(new Intent("dualclock.refresh_clock"));
        assertNull(device.startedDialog());
        host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, DigitalDualClockWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNotNull(device.startedDialog());
    }

    @Test
    public void aFrameworkUpdateWhileTheDialogShowsDoesNotAskAgain() {
        int id = device.place("Europe/Busingen");
        assertNotNull(device.startedDialog());
        host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, DigitalDualClockWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // The popup flag is still set from the first dialog, so the framework update must not
        // start a second one.
        assertNull(device.startedDialog());
    }
}
