/*
 * Places the analog clock widget through WidgetHost with the default zone set to Paris, sets the
 * wall clock, and checks how the hands are drawn. Hands are checked by sampling the hand bitmaps'
 * alpha, and the hour hand's content description is read as "hour minute". Broadcasts and removals
 * go through the same host, and the service's presence and its time receivers are asserted.
 */
package com.sec.android.widgetapp.analogclockunique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockUniqueWidgetTest {
    private static final String SERVICE = AnalogClockUniqueService.class.getName();
    private WidgetHost host;

    @Before
    public void setUp() {
        // Paris is set before the host is built, so each expected time is Paris local unless a
        // test switches zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        host = new WidgetHost(AnalogClockUniqueWidgetProvider.class);
    }

    /** Sets the wall clock to 5 March 2024, hour:minute:00 in the default time zone. */
    static void setTime(int hour, int minute) {
        // GregorianCalendar months count from zero, so 2 is March.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 2, 5, hour, minute).getTimeInMillis());
    }

    /** True when the hand's bitmap is opaque 30 px from its centre in that direction (degrees clockwise from 12). */
    static boolean handAt(View widget, int viewId, double degrees) {
        Bitmap hand = ((BitmapDrawable) ((ImageView) widget.findViewById(viewId)).getDrawable()).getBitmap();
        double r = Math.toRadians(degrees);
        // The hand points along an angle measured from 12 o'clock. y subtracts because bitmap rows
        // grow downward: at 90 degrees the sample is 30 px right of centre at the centre row.
        int x = (int) Math.round(hand.getWidth() / 2.0 + 30 * Math.sin(r));
        int y = (int) Math.round(hand.getHeight() / 2.0 - 30 * Math.cos(r));
        // Bits 24 and up hold alpha, so above 128 means mostly opaque.
        return (hand.getPixel(x, y) >>> 24) > 128;
    }

    static void assertHand(View widget, int viewId, double degrees) {
        assertTrue(handAt(widget, viewId, degrees));
        // The pixels 90 and 180 degrees further round must be clear, so a hand pointing elsewhere
        // or spread across the bitmap fails.
        assertTrue(!handAt(widget, viewId, degrees + 90) && !handAt(widget, viewId, degrees + 180));
    }

    @Test
    public void placingDrawsDialAndHandsAtTheTimeAndStartsTheService() {
        setTime(15, 0);
        int id = host.place();
        View widget = host.view(id);
        assertNotNull(((ImageView) widget.findViewById(R.id.modern_bg)).getDrawable());
        assertNotNull(((ImageView) widget.findViewById(R.id.modern_center_image)).getDrawable());
        assertEquals("15 0", widget.findViewById(R.id.modern_image_hour).getContentDescription());
        assertHand(widget, R.id.modern_image_hour, 90);
        assertHand(widget, R.id.modern_image_min, 0);
        assertNotNull(host.service(SERVICE));
    }

    @Test
    public void tickZoneChangeAndHomeResumeRedraw() {
        setTime(15, 0);
        int id = host.place();
        setTime(15, 1);
        host.send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("15 1", host.view(id).findViewById(R.id.modern_image_hour).getContentDescription());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        host.send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Paris 15:01 in March is 14:01 UTC, which is 23:01 in Seoul at UTC+9. The minute hand
        // stays at 1 minute, or 6 degrees.
        assertEquals("23 1", host.view(id).findViewById(R.id.modern_image_hour).getContentDescription());
        assertHand(host.view(id), R.id.modern_image_min, 6);
        setTime(23, 20);
        host.send(new Intent("com.sec.android.intent.action.HOME_RESUME"));
        assertEquals("23 20", host.view(id).findViewById(R.id.modern_image_hour).getContentDescription());
    }

    @Test
    public void tapOpensDateSettingsOnChinaBuildsOnly() {
        setTime(15, 0);
        host.view(host.place()).performClick();
        // Without the CHINA country code, a tap starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowSystemProperties.override("ro.csc.country_code", "CHINA");
        host.view(host.place()).performClick();
        assertEquals("android.settings.DATE_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void removingTheLastWidgetStopsTheService() {
        setTime(15, 0);
        int first = host.place();
        int second = host.place();
        host.remove(first);
        assertNotNull(host.service(SERVICE));
        host.remove(second);
        // Only after the last instance is removed is the service gone, and no receiver for
        // TIME_TICK is left.
        assertNull(host.service(SERVICE));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    @Test
    public void hourHandTurnsHalfADegreePerMinuteAlsoAfterNoon() {
        setTime(21, 30);
        View widget = host.view(host.place());
        // 21:30 on a 12-hour dial is 9 × 30 = 270 degrees plus 30 × 0.5 = 15, giving 285. The
        // minute hand at 30 minutes points to 180.
        assertHand(widget, R.id.modern_image_hour, 285);
        assertHand(widget, R.id.modern_image_min, 180);
    }

    @Test
    public void broadcastWithoutWidgetsStartsNothing() {
        // A broadcast with no placed widget must not start the service.
        host.send(new Intent("com.sec.android.intent.action.HOME_RESUME"));
        assertNull(host.service(SERVICE));
    }
}
