package com.sec.android.widgetapp.dualclockanalog;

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
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.sec.android.widgetapp.dualclockdigital4x2.City;
import com.sec.android.widgetapp.dualclockdigital4x2.Const;
import com.sec.android.widgetapp.dualclockdigital4x2.DataContentProvider;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedPreference;
import com.sec.android.widgetapp.dualclockdigital4x2.SharedManager;
import java.util.ArrayList;
import java.util.Arrays;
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
public class DualClockAppWidgetTest {
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Application app;
    private WidgetHost host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the app's provider when the process starts
        Robolectric.buildContentProvider(DataContentProvider.class).create();
        host = new WidgetHost(DualClockAppWidgetProvider.class);
        // the provider keeps its finder for the life of the process; each test is a new process
        ReflectionHelpers.setStaticField(DualClockAppWidgetProvider.class, "mTimeZoneFinder", null);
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

    /** Writes a city as the clock app's picker does: a new row, or the city of an existing one. */
    private void writeCity(int widgetId, String city, int homezone) {
        City.CityInfo info = City.findCity_objectByName(city);
        ContentValues values = new ContentValues();
        values.put("cityname", info.name);
        values.put("gmtoffset", info.rawOffset);
        values.put("uniqueid", info.uniqueID);
        if (app.getContentResolver().update(Const.DATA_URI, values, "wid = " + widgetId + " and homezone = " + homezone, null) == 0) {
            values.put("dst", -1);
            values.put("homezone", homezone);
            values.put("wid", widgetId);
            app.getContentResolver().insert(Const.DATA_URI, values);
        }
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
        return shown(widgetId, R.id.dualclock_home_city_text) ? text(widgetId, R.id.dualclock_home_city_text)
                : text(widgetId, R.id.dualclock_home_city_text_with_dst);
    }

    @Test
    public void placingSeedsTheCityOfTheZoneAndShowsItsClock() {
        int id = place("Asia/Seoul");
        assertEquals(Arrays.asList("Seoul"), rows(id));
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertNotNull(((ImageView) find(id, R.id.dualclock_home_hour_image)).getDrawable());
        assertTrue(shown(id, R.id.dualclock_home_min_image));
    }

    @Test
    public void placingWhereSeveralCitiesShareTheOffsetAsksAndShowsTheChoice() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        int id = place("Europe/Busingen");
        assertTrue(rows(id).isEmpty());
        host.runStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.citychoice_popup), shadowOf(dialog).getTitle().toString());
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        assertEquals(Arrays.asList("Berlin", "Cologne", "Frankfurt", "Hamburg", "Munich"), items);
        shadowOf(dialog).clickOnItem(items.indexOf("Hamburg"));
        host.settle();
        assertEquals(Arrays.asList("Hamburg"), rows(id));
        assertEquals("Hamburg", homeCity(id));
    }

    @Test
    public void aSecondCityFromThePickerAndARefreshShowBothClocks() {
        int id = place("Asia/Seoul");
        assertTrue(shown(id, R.id.dualclock_second_plus_layout));
        assertEquals("Add city", text(id, R.id.dualclock_second_plus_text));
        assertTrue(!shown(id, R.id.dualclock_second_hour_image));
        writeCity(id, "Tokyo", 2);
        host.send(new Intent("dualclock.refresh_clock"));
        assertTrue(!shown(id, R.id.dualclock_second_plus_layout));
        assertTrue(shown(id, R.id.dualclock_second_hour_image));
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertEquals("Tokyo", text(id, R.id.dualclock_second_city_text));
    }

    @Test
    public void aCityInSummerTimeShowsTheBadgeUnlessTheFeatureHidesIt() {
        String zone = TimeZone.getTimeZone("Europe/London").inDaylightTime(new Date()) ? "Europe/London" : "Australia/Sydney";
        String city = zone.equals("Europe/London") ? "London" : "Sydney";
        int shows = place(zone);
        assertEquals(city, text(shows, R.id.dualclock_home_city_text_with_dst));
        assertTrue(shown(shows, R.id.dualclock_home_city_dst_image));
        assertNotNull(find(shows, R.id.dualclock_home_city_dst_image).getBackground());

        System.setProperty("CscFeature_Clock_DisableDstIcon", "true");
        int hides = place(zone);
        assertEquals(city, text(hides, R.id.dualclock_home_city_text));
        assertTrue(!shown(hides, R.id.dualclock_home_city_dst_image));
    }

    @Test
    public void theServiceRedrawsOnTicksAndDateFormatAndRenamesCitiesOnLocale() {
        int id = place("Asia/Seoul");
        assertNotNull(host.service(AnalogDualClockService.class.getName()));
        writeCity(id, "Tokyo", 1);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("Tokyo", homeCity(id));

        writeCity(id, "London", 1);
        Settings.System.putString(app.getContentResolver(), Settings.System.DATE_FORMAT, "dd-MM-yyyy");
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.DATE_FORMAT), null);
        host.settle();
        assertEquals("London", homeCity(id));

        RuntimeEnvironment.setQualifiers("fr-rFR");
        host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Londres"), rows(id));
        assertEquals("Londres", homeCity(id));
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
        assertEquals(Arrays.asList(AnalogDualClockService.class.getName()), host.stoppedServices());
        assertNull(host.service(AnalogDualClockService.class.getName()));
        assertEquals(0, SharedManager.getPrefIDs(app).length);
    }

    @Test
    public void returningToTheHomeScreenRedrawsEveryWidget() {
        int id = place("Asia/Seoul");
        writeCity(id, "Cairo", 1);
        host.send(new Intent("com.sec.android.intent.action.HOME_RESUME"));
        assertEquals("Cairo", homeCity(id));
    }

    @Test
    public void landscapeDrawsTheLandscapeLayout() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(wm.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        int id = place("Asia/Seoul");
        assertEquals("Seoul", text(id, R.id.dualclock_home_city_text));
        assertTrue(shown(id, R.id.dualclock_second_plus_layout));
    }

    @Test
    public void aFrameworkUpdateWhileTheDialogShowsAsksAgain() {
        int id = place("Europe/Busingen");
        host.runStartedActivity();
        assertTrue(new SharedPreference(app).getPOPUPFlag());
        host.send(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, DualClockAppWidgetProvider.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertNotNull(host.runStartedActivity());
    }
}
