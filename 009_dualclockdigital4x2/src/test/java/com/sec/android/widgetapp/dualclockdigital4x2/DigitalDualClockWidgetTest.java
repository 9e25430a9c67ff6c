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
}
