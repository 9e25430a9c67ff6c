/*
 * Robolectric tests that place the dual analog clock through DualClockHost in a given zone and
 * check the city rows the widget writes and the clocks it draws. DualClockHost also writes city
 * rows as the clock app would and answers the city dialog; its WidgetHost sends broadcasts and
 * returns the drawn view. The tests cover four paths: seeding a city, choosing among cities,
 * redraws by the service, and deleting a widget. tearDown restores the default zone and clears the
 * summer time feature property so neither carries into the next test.
 */
package com.sec.android.widgetapp.dualclockanalog;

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
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.sec.android.widgetapp.dualclockdigital4x2.Const;
import com.sec.android.widgetapp.dualclockdigital4x2.DualClockHost;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedManager;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedPreference;
import java.util.Arrays;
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
public class DualClockAppWidgetTest {
    /**
     * Captured when the test instance is built, before any placement, so tearDown can put it back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private DualClockHost device;
    private WidgetHost host;

    @Before
    public void setUp() {
        device = new DualClockHost(DualClockAppWidgetProvider.class);
        app = device.app;
        host = device.host;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
        System.clearProperty("CscFeature_Clock_DisableDstIcon");
    }

    private View find(int widgetId, int viewId) {
        return host.view(widgetId).findViewById(viewId);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) find(widgetId, viewId)).getText().toString();
    }

    private boolean shown(int widgetId, int viewId) {
        return find(widgetId, viewId).getVisibility() == View.VISIBLE;
    }

    /** The city shown on the home clock, with or without the daylight saving time badge beside it. */
    private String homeCity(int widgetId) {
        // The home city's name sits in one of two views, depending on whether the summer time
        // badge is beside it; whichever is visible is read.
        return shown(widgetId, R.id.dualclock_home_city_text) ? text(widgetId, R.id.dualclock_home_city_text)
                : text(widgetId, R.id.dualclock_home_city_text_with_dst);
    }

    @Test
    public void placingSeedsTheCityOfTheZoneAndShowsItsClock() {
        // Seoul's zone maps to a single city, so the row is written at once with no dialog.
        int id = device.place("Asia/Seoul");
        assertEquals(Arrays.asList("Seoul"), device.rows(id));
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertNotNull(((ImageView) find(id, R.id.dualclock_home_hour_image)).getDrawable());
        assertTrue(shown(id, R.id.dualclock_home_min_image));
    }

    @Test
    public void placingWhereSeveralCitiesShareTheOffsetAsksAndShowsTheChoice() {
        // With the network country set to Germany, Busingen's offset matches several cities. No
        // row exists until one is picked, and the pick becomes both the row and the home clock.
        device.setNetworkCountry("de");
        int id = device.place("Europe/Busingen");
        assertTrue(device.rows(id).isEmpty());
        AlertDialog dialog = device.startedDialog();
        assertEquals(app.getString(R.string.citychoice_popup), shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("Berlin", "Cologne", "Frankfurt", "Hamburg", "Munich"), DualClockHost.items(dialog));
        device.choose(dialog, "Hamburg");
        assertEquals(Arrays.asList("Hamburg"), device.rows(id));
        assertEquals("Hamburg", homeCity(id));
    }

    @Test
    public void aSecondCityFromThePickerAndARefreshShowBothClocks() {
        int id = device.place("Asia/Seoul");
        // With only the home row, the second clock offers "Add city" and draws no hands. A row
        // with homezone 2 plus a refresh broadcast brings up its hands and name.
        assertTrue(shown(id, R.id.dualclock_second_plus_layout));
        assertEquals("Add city", text(id, R.id.dualclock_second_plus_text));
        assertFalse(shown(id, R.id.dualclock_second_hour_image));
        device.writeCity(id, "Tokyo", 2);
        host.send(new Intent("dualclock.refresh_clock"));
        assertFalse(shown(id, R.id.dualclock_second_plus_layout));
        assertTrue(shown(id, R.id.dualclock_second_hour_image));
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertEquals("Tokyo", text(id, R.id.dualclock_second_city_text));
    }

    @Test
    public void aCityInSummerTimeShowsTheBadgeUnlessTheFeatureHidesIt() {
        // Chooses whichever of London or Sydney is in summer time today, so the badge case can be
        // reached on the test's run date.
        String zone = TimeZone.getTimeZone("Europe/London").inDaylightTime(new Date()) ? "Europe/London" : "Australia/Sydney";
        String city = zone.equals("Europe/London") ? "London" : "Sydney";
        int shows = device.place(zone);
        assertEquals(city, text(shows, R.id.dualclock_home_city_text_with_dst));
        assertTrue(shown(shows, R.id.dualclock_home_city_dst_image));
        assertNotNull(find(shows, R.id.dualclock_home_city_dst_image).getBackground());

        // The property is read when a widget is drawn, so a new placement in the same zone shows
        // the plain name view with the badge hidden.
        System.setProperty("CscFeature_Clock_DisableDstIcon", "true");
        int hides = device.place(zone);
        assertEquals(city, text(hides, R.id.dualclock_home_city_text));
        assertFalse(shown(hides, R.id.dualclock_home_city_dst_image));
    }

    @Test
    public void theServiceRedrawsOnTicksAndDateFormatAndRenamesCitiesOnLocale() {
        int id = device.place("Asia/Seoul");
        assertNotNull(host.service(AnalogDualClockService.class.getName()));
        // Writing homezone 1 replaces the home city, and a tick redraws it as Tokyo.
        device.writeCity(id, "Tokyo", 1);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("Tokyo", homeCity(id));

        device.writeCity(id, "London", 1);
        Settings.System.putString(app.getContentResolver(), Settings.System.DATE_FORMAT, "dd-MM-yyyy");
        // Notifying the date_format URI fires the service's observer, which sends the date-format
        // broadcast; settle lets it arrive before the check.
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.DATE_FORMAT), null);
        host.settle();
        assertEquals("London", homeCity(id));

        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // LOCALE_CHANGED makes the service rewrite each stored city name in French before the
        // redraw.
        assertEquals(Arrays.asList("Londres"), device.rows(id));
        assertEquals("Londres", homeCity(id));
    }

    @Test
    public void aRowOfAnUnknownCityLeavesTheOthersRenamedOnLocale() {
        // A row with unique id 999 under widget 99 takes renameCities down its skip branch; the
        // placed widget's London row must still be renamed.
        ContentValues unknown = new ContentValues();
        unknown.put("cityname", "Atlantis");
        unknown.put("uniqueid", 999);
        unknown.put("wid", 99);
        app.getContentResolver().insert(Const.DATA_URI, unknown);
        int id = device.place("Europe/London");
        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Londres"), device.rows(id));
    }

    @Test
    public void deletingAWidgetDeletesItsRowsAndTheLastStopsTheService() {
        int first = device.place("Asia/Seoul");
        int second = device.place("Asia/Tokyo");
        // Removing one widget deletes only its rows and leaves the service running.
        host.remove(first);
        assertTrue(device.rows(first).isEmpty());
        assertEquals(Arrays.asList("Tokyo"), device.rows(second));
        assertTrue(host.stoppedServices().isEmpty());
        host.remove(second);
        assertTrue(device.rows(second).isEmpty());
        // Removing the last widget stops the service and leaves no widget ids in the shared
        // preferences.
        assertEquals(Arrays.asList(AnalogDualClockService.class.getName()), host.stoppedServices());
        assertNull(host.service(AnalogDualClockService.class.getName()));
        assertEquals(0, SharedManager.getPrefIDs(app).length);
    }

    @Test
    public void returningToTheHomeScreenRedrawsEveryWidget() {
        int id = device.place("Asia/Seoul");
        // Cairo is written without a tick, so only the HOME_RESUME redraw can make it appear.
        device.writeCity(id, "Cairo", 1);
        host.send(new Intent("com.sec.android.intent.action.HOME_RESUME"));
        assertEquals("Cairo", homeCity(id));
    }

    @Test
    public void landscapeDrawsTheLandscapeLayout() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // A 270-degree rotation makes the provider draw its landscape layout, which must still
        // show the home city and the add-city prompt.
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        int id = device.place("Asia/Seoul");
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertTrue(shown(id, R.id.dualclock_second_plus_layout));
    }

    @Test
    public void aFrameworkUpdateWhileTheDialogShowsAsksAgain() {
        int id = device.place("Europe/Busingen");
        assertNotNull(device.startedDialog());
        // The popup flag is set while the dialog shows; a framework update for this widget during
        // that time opens the dialog again.
        assertTrue(new SharedPreference(app).getPOPUPFlag());
        host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, DualClockAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNotNull(device.startedDialog());
    }
}
