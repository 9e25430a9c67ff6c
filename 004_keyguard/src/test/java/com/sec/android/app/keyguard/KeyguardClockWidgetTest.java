/*
 * Tests the keyguard clock widget as the home screen would see it, through Host: a test places the
 * widget under one id, starts the services the app requested, and reads the views that the widget
 * host applies from the provider's RemoteViews. Before placing the widget or delivering another
 * update, a test sets settings, telephony state, system properties or the default time zone. It
 * then compares the shown digits, texts and content descriptions with the current time, which it
 * computes on its own in the same zone. Every test starts in UTC with the profile off and a
 * month-first date format, and the saved zone is put back afterwards.
 */
package com.sec.android.app.keyguard;

import static com.sec.android.app.keyguard.Host.app;
import static com.sec.android.app.keyguard.Host.image;
import static com.sec.android.app.keyguard.Host.shown;
import static com.sec.android.app.keyguard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Native graphics makes Robolectric draw bitmaps for real, so the profile bitmap read later has
 * real dimensions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardClockWidgetTest {
    /**
     * A single id is used throughout, so update() and shown() always reach the widget that place()
     * bound.
     */
    private static final int ID = 7;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void singleClockByDefault() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Profile off gives the single-clock layout that most assertions read, and the month-first
        // date format selects the "EEE, MMMM d" date line.
        Settings.System.putInt(app().getContentResolver(), "my_profile_enabled", 0);
        Settings.System.putString(app().getContentResolver(), "date_format", "MM-dd-yyyy");
        // Reading now() after the widget draws could cross a minute boundary and fail the digit
        // checks, so setup first waits out any second from 55 onward.
        Host.awayFromMinuteChange();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Hour and minute strings as the clock shows them now in the zone, 12-hour. */
    private static String[] now(String zoneId) {
        // Calendar.HOUR runs 0 to 11, so 0 is shown as 12. For example, 00:05 UTC gives {"12",
        // "05", "AM"} and 13:07 gives {"1", "07", "PM"}.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zoneId));
        return new String[] {String.valueOf(now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR)),
                String.format("%02d", now.get(Calendar.MINUTE)), now.get(Calendar.AM_PM) == 0 ? "AM" : "PM"};
    }

    private static int digit(String set, String digit) {
        // Looks up a drawable by its built name, e.g. "lockscreen_time_normal_" + "5". A missing
        // name gives 0, which can never equal a real resource id.
        return app().getResources().getIdentifier(set + digit, "drawable", app().getPackageName());
    }

    private static void update() throws Exception {
        // Sends UPDATE straight to the provider for the widget that is already placed. Unlike
        // Host.place it never sends ENABLED, so each call is a redraw only.
        Host.deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app(), KeyguardClockWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
    }

    @Test
    public void placingShowsTimeDateAndAlarmAndStartsTheService() throws Exception {
        // Stored before placing so that the first draw already reads it; the widget shows it with
        // "Alarm set for " in front.
        Settings.System.putString(app().getContentResolver(), "next_alarm_formatted", "Wed 7:00");
        Host.place(KeyguardClockWidgetProvider.class, ID);

        List<?> services = Host.startRequestedServices();
        // Placing the widget must request exactly one service, and it must be the clock widget
        // service.
        assertEquals(1, services.size());
        assertTrue(services.get(0) instanceof KeyguardClockWidgetService);
        View shown = shown(ID);
        String[] time = now("UTC");
        // The hour02 slot shows a lone hour "1" with its own "1_1" glyph; any other hour shows its
        // last digit, so "12" gives "2" and "9" gives "9".
        String hour02 = time[0].equals("1") ? "1_1" : time[0].substring(time[0].length() - 1);
        assertEquals(digit("lockscreen_time_normal_", hour02), image(shown, R.id.hour02));
        assertEquals(R.drawable.lockscreen_time_normal_dot, image(shown, R.id.colon));
        assertEquals(digit("lockscreen_time_normal_", time[1].substring(0, 1)), image(shown, R.id.minute01));
        assertEquals(digit("lockscreen_time_normal_", time[1].substring(1)), image(shown, R.id.minute02));
        assertEquals(time[2], text(shown, R.id.ampm));
        assertEquals(android.text.format.DateFormat.format("EEE, MMMM d", Calendar.getInstance()), text(shown, R.id.date));
        assertEquals("Alarm set for Wed 7:00", text(shown, R.id.nextAlarm));
        // The content description joins hour, minute and AM/PM as "h:mm AM", e.g. "9:05 AM".
        assertEquals(time[0] + ":" + time[1] + " " + time[2],
                shown.findViewById(R.id.keyguard_single_clock_time).getContentDescription());
    }

    @Test
    public void layoutFollowsEasyModeProfileAndDualClockWhileRoaming() throws Exception {
        // The font package is installed before the profile is enabled, because the profile text is
        // drawn in the font that package ships.
        Host.installFontPackage("com.monotype.android.font.cooljazz", "fonts/Cooljazz.ttf");
        Settings.System.putInt(app().getContentResolver(), "easy_mode_switch", 0);
        Settings.System.putInt(app().getContentResolver(), "my_profile_enabled", 1);
        Host.place(KeyguardClockWidgetProvider.class, ID);
        // With easy_mode_switch at 0 the placed widget has the easy layout's hour view, even
        // though the profile setting is on.
        assertNotNull("easy mode first", shown(ID).findViewById(R.id.easy_hour02));

        Settings.System.putInt(app().getContentResolver(), "easy_mode_switch", 1);
        update();
        // After easy_mode_switch becomes 1, the profile setting takes effect and the profile image
        // appears in its place.
        ImageView profile = shown(ID).findViewById(R.id.profile_field);
        assertEquals("Life companion", profile.getContentDescription());
        assertEquals(280, ((BitmapDrawable) profile.getDrawable()).getBitmap().getWidth());

        Settings.System.putInt(app().getContentResolver(), "my_profile_enabled", 0);
        Settings.System.putInt(app().getContentResolver(), "dualclock_menu_settings", 1);
        update();
        // Dual clock turned on in the menu still gives the single layout while the network is not
        // roaming.
        assertNotNull("not roaming: single", shown(ID).findViewById(R.id.hour02));

        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        Settings.System.putString(app().getContentResolver(), "homecity_timezone", "Asia/Seoul");
        // Roaming plus a stored home city gives the dual layout. Home time is computed in
        // Asia/Seoul and the local time in the default zone, UTC.
        update();
        View shown = shown(ID);
        String[] home = now("Asia/Seoul");
        String[] roaming = now("UTC");
        assertEquals("Home", text(shown, R.id.home_locale));
        assertEquals("Roaming", text(shown, R.id.roaming_locale));
        assertEquals(home[0] + ":" + home[1] + " " + home[2],
                shown.findViewById(R.id.dual_clock_home_time).getContentDescription());
        assertEquals(roaming[0] + ":" + roaming[1] + " " + roaming[2],
                shown.findViewById(R.id.dual_clock_local_time).getContentDescription());
        // Only the home minute's last digit is checked against the glyph, and it must come from
        // the dualtime digit set.
        assertEquals(digit("lockscreen_dualtime_normal_", home[1].substring(1)), image(shown, R.id.home_minute02));
    }

    @Test
    public void koreaPutsTheDualClockFirstAndNationalRoamingCountsAsHome() throws Exception {
        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        Settings.System.putInt(app().getContentResolver(), "dualclock_menu_settings", 1);
        Settings.System.putInt(app().getContentResolver(), "easy_mode_switch", 0);
        // Under sales code SKT, roaming with dual clock on shows the home clock views, even with
        // easy_mode_switch 0, which gave the easy layout in the previous test.
        ShadowSystemProperties.override("ro.csc.sales_code", "SKT");
        Host.place(KeyguardClockWidgetProvider.class, ID);
        assertNotNull(shown(ID).findViewById(R.id.home_hour02));

        Settings.System.putInt(app().getContentResolver(), "easy_mode_switch", 1);
        ShadowSystemProperties.override("ro.csc.sales_code", "XEO");
        // The SIM and network operator numbers share their first three digits. Under XEO this
        // counts as home, so the widget falls back to the single layout.
        ShadowSystemProperties.override("gsm.sim.operator.numeric", "20601");
        ShadowSystemProperties.override("gsm.operator.numeric", "20610");
        update();
        assertNotNull(shown(ID).findViewById(R.id.hour02));
    }

    @Test
    public void anOperatorNumberShorterThanACountryCodeIsNoNationalRoaming() throws Exception {
        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        Settings.System.putInt(app().getContentResolver(), "dualclock_menu_settings", 1);
        ShadowSystemProperties.override("ro.csc.sales_code", "XEO");
        ShadowSystemProperties.override("gsm.sim.operator.numeric", "20601");
        // An operator number of only two digits has no full country code to compare, so the phone
        // stays roaming and the dual layout is shown.
        ShadowSystemProperties.override("gsm.operator.numeric", "20");
        Host.place(KeyguardClockWidgetProvider.class, ID);
        assertNotNull(shown(ID).findViewById(R.id.home_hour02));
    }

    @Test
    public void japanDrawsTheDefaultProfileWhileNoneIsStored() throws Exception {
        Host.installFontPackage("com.monotype.android.font.maruberi", "fonts/Maruberi.ttf");
        // Under sales code DCM with the profile on and no profile text stored, the widget still
        // shows the default profile.
        ShadowSystemProperties.override("ro.csc.sales_code", "DCM");
        Settings.System.putInt(app().getContentResolver(), "my_profile_enabled", 1);
        Host.place(KeyguardClockWidgetProvider.class, ID);
        assertEquals("Life companion", shown(ID).findViewById(R.id.profile_field).getContentDescription());
    }

    @Test
    public void clockServiceRedrawsOnTimeChangesAndTicksOnlyWhileLockedWithTheScreenOn() throws Exception {
        Host.place(KeyguardClockWidgetProvider.class, ID);
        Host.startRequestedServices();

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        // A time zone change must redraw at once; the minute digit is checked because the
        // Kathmandu offset includes 45 minutes.
        Host.broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        String[] time = now("Asia/Kathmandu");
        assertEquals(digit("lockscreen_time_normal_", time[1].substring(1)), image(shown(ID), R.id.minute02));

        // time_12_24 is read on each redraw and observed by no one: the am/pm line tells whether a redraw ran
        Settings.System.putString(app().getContentResolver(), "time_12_24", "24");
        Host.broadcast(new Intent(Intent.ACTION_TIME_TICK));
        // While the keyguard is unlocked, a tick leaves the widget alone, so the 24-hour setting
        // has not yet hidden am/pm.
        assertEquals(View.VISIBLE, shown(ID).findViewById(R.id.ampm).getVisibility());
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        shadowOf(app().getSystemService(PowerManager.class)).setIsInteractive(true);
        // With the keyguard locked and the screen interactive, the same tick redraws, and the
        // 24-hour setting now hides am/pm.
        Host.broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(View.GONE, shown(ID).findViewById(R.id.ampm).getVisibility());

        // Host.setting notifies the settings observers. The app must then broadcast the
        // date-format change and redraw with the day before the month.
        Host.setting("date_format", "dd-MM-yyyy");
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "dualclockdigital.date_format_changed".equals(sent.getAction())));
        assertEquals(android.text.format.DateFormat.format("EEE, d MMMM", Calendar.getInstance()),
                text(shown(ID), R.id.date));
    }

    @Test
    public void settingsButtonOpensClockOrProfileSettingsAndIsHiddenOnASecureKeyguard() throws Exception {
        Host.place(KeyguardClockWidgetProvider.class, ID);
        Host.startRequestedServices();
        // Clicking the button only posts work, so the idle is needed before the started activity
        // can be read.
        shown(ID).findViewById(R.id.settings_button).performClick();
        Host.idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.android.settings.Settings$ClockWidgetActivity", opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("direct_lockscren", false));

        Host.installFontPackage("com.monotype.android.font.cooljazz", "fonts/Cooljazz.ttf");
        // Once the profile is enabled, the same button opens the profile screen instead of the
        // clock settings.
        Host.setting("my_profile_enabled", "1");
        shown(ID).findViewById(R.id.settings_button).performClick();
        Host.idle();
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.myprofile.MyProfileActivity"),
                shadowOf(app()).getNextStartedActivity().getComponent());

        shadowOf(app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        update();
        // On a secure keyguard, the next update hides the settings button.
        assertEquals(View.GONE, shown(ID).findViewById(R.id.settings_button).getVisibility());
    }

    @Test
    public void settingsActionsFromAnotherAppOpenNoSettings() throws Exception {
        Host.place(KeyguardClockWidgetProvider.class, ID);
        Host.startRequestedServices();
        // A package with no code, whose context is used to send the two settings actions from
        // outside the app; no activity may start.
        Context sender = Host.installPackage("com.example.other", null);
        sender.sendBroadcast(new Intent("com.sec.android.app.keyguard.RunClockSettings"));
        sender.sendBroadcast(new Intent("com.sec.android.app.keyguard.RunProfileSettings"));
        Host.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void clockSizePicksTheDigitSetAndALeadingOneItsOwnGlyph() {
        // No widget is placed: the static converter fills a fresh RemoteViews, which is applied
        // locally.
        RemoteViews views = new RemoteViews(app().getPackageName(), R.layout.keyguard_single_clock_layout);
        Settings.System.putInt(app().getContentResolver(), "lock_screen_clock_size", 0);
        KeyguardClockWidgetProvider.convertSingleClockTimeToImage(app(), views, "1", "05");
        View small = views.apply(app(), null);
        // Size 0 picks the small set. A one-digit hour "1" hides hour01 and puts the "1_1" glyph
        // in hour02, and minute "05" shows a plain 5.
        assertEquals(View.GONE, small.findViewById(R.id.hour01).getVisibility());
        assertEquals(R.drawable.lockscreen_time_small_1_1, image(small, R.id.hour02));
        assertEquals(R.drawable.lockscreen_time_small_5, image(small, R.id.minute02));

        views = new RemoteViews(app().getPackageName(), R.layout.keyguard_single_clock_layout);
        Settings.System.putInt(app().getContentResolver(), "lock_screen_clock_size", 2);
        KeyguardClockWidgetProvider.convertSingleClockTimeToImage(app(), views, "11", "10");
        View large = views.apply(app(), null);
        // Size 2 picks the large set. In "11" only the leading 1 gets the "1_1" glyph, while
        // hour02 and the minute's leading 1 get the plain 1.
        assertEquals(R.drawable.lockscreen_time_large_1_1, image(large, R.id.hour01));
        assertEquals(R.drawable.lockscreen_time_large_1, image(large, R.id.hour02));
        assertEquals(R.drawable.lockscreen_time_large_1, image(large, R.id.minute01));
    }

    @Test
    public void homeCityIsRecordedOnceWhenProvisionedWithASim() throws Exception {
        Host.place(KeyguardClockWidgetProvider.class, ID);
        // An unprovisioned device without a ready SIM records no home city.
        assertNull(Settings.System.getString(app().getContentResolver(), "homecity_timezone"));

        Settings.Global.putInt(app().getContentResolver(), "device_provisioned", 1);
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        update();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        update();
        // The first update after provisioning with a ready SIM records the zone in force, UTC. A
        // later switch to Paris followed by another update keeps that value.
        assertEquals("UTC", Settings.System.getString(app().getContentResolver(), "homecity_timezone"));
    }
}
