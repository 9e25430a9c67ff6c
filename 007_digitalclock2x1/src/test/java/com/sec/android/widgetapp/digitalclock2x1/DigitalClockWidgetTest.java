/*
 * Robolectric tests that place the 2x1 digital clock through WidgetHost, send it the broadcasts a
 * device would, and read the widget back as strings. The helpers turn views into strings: image
 * gives a drawable name, time joins the five digit images into text such as " 3:07", and text
 * gives a label or null. Each test sets the wall clock with setTime before placing, since the
 * provider draws from the current time when placed and again on each broadcast.
 */
package com.sec.android.widgetapp.digitalclock2x1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalClockWidgetTest {
    private static final String SERVICE = "com.sec.android.widgetapp.digitalclock.DigitalClockService";
    private final Application app = RuntimeEnvironment.getApplication();
    private WidgetHost host;

    @Before
    public void setUp() {
        // Fixing the zone and language keeps the expected strings the same on any machine; setTime
        // builds its calendar in this default zone, so this must run before any test calls it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        Locale.setDefault(Locale.US);
        host = new WidgetHost(DigitalClockWidgetProvider.class);
    }

    /** Sets the wall clock to Tuesday 5 March 2024, hour:minute:00 in the default time zone. */
    static void setTime(int hour, int minute) {
        // GregorianCalendar months count from zero, so 2 is March; seconds stay at zero.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 2, 5, hour, minute).getTimeInMillis());
    }

    /** The drawable name an ImageView shows, or "-" when it is not visible. */
    static String image(View widget, int id) {
        ImageView view = widget.findViewById(id);
        // Reads the ImageView's private mResource field to get the resource id it was given, then
        // turns it into its entry name.
        return view.getVisibility() != View.VISIBLE ? "-"
                : view.getResources().getResourceEntryName(ReflectionHelpers.<Integer>getField(view, "mResource"));
    }

    /** The time as its digit images show it, such as " 3:07" (a hidden digit is a space). */
    static String time(View widget) {
        StringBuilder time = new StringBuilder();
        // The order is hour tens, hour units, colon, minute tens, minute units. A digit image adds
        // its name's last character, the dot image adds ":", and a hidden image adds a space, so
        // 15:07 in 12-hour mode reads " 3:07".
        for (int id : new int[] {R.id.clock_hour01, R.id.clock_hour02, R.id.clock_colon, R.id.clock_minute01, R.id.clock_minute02}) {
            String name = image(widget, id);
            time.append(name.equals("-") ? " " : name.equals("singleclock_time_dot") ? ":" : name.substring(name.length() - 1));
        }
        return time.toString();
    }

    static String text(View widget, int id) {
        TextView view = widget.findViewById(id);
        // Null covers both a view the current layout lacks and one that is hidden, so a test can
        // check either with assertNull.
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    @Test
    public void placingShowsTimeAmPmWeekdayAndDateAndStartsTheService() {
        setTime(15, 7);
        View widget = host.view(host.place());
        assertEquals(" 3:07", time(widget));
        assertEquals("PM", text(widget, R.id.ampm_text));
        assertEquals("Tue", text(widget, R.id.day_text_large));
        // In the US language the numeric date is month then day, 03.05; date_month shows " Mar 5".
        assertEquals("03.05", text(widget, R.id.date_text_fHD));
        assertEquals(" Mar 5", text(widget, R.id.date_month));
        assertNotNull(host.service(SERVICE));
    }

    @Test
    public void switchingTo24HourShowsThe24HourLayoutAndTicksShowTheNewMinute() {
        setTime(15, 7);
        int id = host.place();
        // The setting alone changes nothing shown; the TIME_CHANGED broadcast makes the service
        // redraw. The 24-hour layout has no ampm_text, so findViewById returns null.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        host.send(new Intent(Intent.ACTION_TIME_CHANGED));
        assertNull(host.view(id).findViewById(R.id.ampm_text));
        assertEquals("15:07", time(host.view(id)));
        setTime(15, 8);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("15:08", time(host.view(id)));
    }

    @Test
    public void backgroundIsTheDayImageFromSixToEighteen() {
        setTime(5, 59);
        int id = host.place();
        // The four times sit on both sides of each boundary: 5:59 night, 6:00 day, 17:59 day,
        // 18:00 night. So the day image covers hours 6 to 17.
        String[] expected = {"dual_clock_bg_night", "dual_clock_bg_day", "dual_clock_bg_day", "dual_clock_bg_night"};
        int[][] times = {{5, 59}, {6, 0}, {17, 59}, {18, 0}};
        for (int i = 0; i < times.length; i++) {
            setTime(times[i][0], times[i][1]);
            host.send(new Intent(Intent.ACTION_TIME_TICK));
            assertEquals(expected[i], image(host.view(id), R.id.digital_clock_widget_bg));
        }
    }

    @Test
    public void tapOpensDateSettingsOnChinaBuildsOnly() {
        setTime(15, 7);
        // Without the country override, a tap starts no activity. The override applies only to a
        // widget placed afterwards, which is why a second one is placed.
        host.view(host.place()).findViewById(R.id.clock_layout).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowSystemProperties.override("ro.csc.country_code", "CHINA");
        View widget = host.view(host.place());
        for (int id : new int[] {R.id.clock_layout, R.id.ampm_layout, R.id.right_layout}) {
            widget.findViewById(id).performClick();
            // getNextStartedActivity takes each start off the queue, so each pass checks the start
            // caused by its own click.
            assertEquals("android.settings.DATE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void removingTheLastWidgetStopsTheService() {
        setTime(15, 7);
        int first = host.place();
        int second = host.place();
        host.remove(first);
        assertNotNull(host.service(SERVICE));
        host.remove(second);
        assertNull(host.service(SERVICE));
        // No receiver for TIME_TICK remains, so the service unregistered its receiver when it
        // stopped.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }

    @Test
    public void twelveHourModeShowsTwelveAtMidnightAndBlanksALeadingZero() {
        // 0:05 shows 12 rather than 0 with AM. 9:30 hides the hour's leading zero. 23:59 shows 11
        // with PM.
        setTime(0, 5);
        int id = host.place();
        assertEquals("12:05", time(host.view(id)));
        assertEquals("AM", text(host.view(id), R.id.ampm_text));
        setTime(9, 30);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(" 9:30", time(host.view(id)));
        setTime(23, 59);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("11:59", time(host.view(id)));
        assertEquals("PM", text(host.view(id), R.id.ampm_text));
    }

    @Test
    public void weekdayAndDateFollowTheLanguageAndItsDateOrder() {
        setTime(15, 7);
        int id = host.place();
        // Null means the view is hidden or absent. Korean and English fill day_text_large, while
        // Chinese fills day_text; the numeric date follows each language's order.
        String[][] cases = {
            // language, day_text_large, day_text, date_text_fHD
            {"ko-KR", " (화)", null, " 3월 5일"},
            {"zh-CN", null, "周二", "03月05日"},
            {"en-GB", "Tue", null, "05.03"},
        };
        for (String[] c : cases) {
            Locale locale = Locale.forLanguageTag(c[0]);
            Locale.setDefault(locale);
            // Locale.setDefault drives formatting and the qualifiers drive resources, so both are
            // set before the LOCALE_CHANGED redraw.
            RuntimeEnvironment.setQualifiers(locale.getLanguage() + "-r" + locale.getCountry());
            host.send(new Intent(Intent.ACTION_LOCALE_CHANGED));
            View widget = host.view(id);
            assertEquals(c[0], c[1], text(widget, R.id.day_text_large));
            assertEquals(c[0], c[2], text(widget, R.id.day_text));
            assertEquals(c[0], c[3], text(widget, R.id.date_text_fHD));
        }
        // The loop ends on en-GB, so the month date is day first.
        assertEquals(" 5 Mar", text(host.view(id), R.id.date_month));
    }

    @Test
    public void aRunningServiceIsNotStartedAgain() {
        setTime(15, 7);
        host.place();
        app.sendBroadcast(new Intent("com.sec.android.intent.action.HOME_RESUME"));
        // Idling the main looper delivers the broadcast before the queue of started services is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
