/*
 * Drives the missed-event keyguard widget end to end in Robolectric. Each test places one instance
 * under a fixed id in UTC, then feeds it through Host by posting or cancelling notifications,
 * sending broadcasts or changing settings. It then checks the rendered views and the row counts of
 * the MissedEvent.db tables. The zone is switched to UTC before every test and put back
 * afterwards, and every expected clock string depends on that. The notification helper builds the
 * inputs and is shared with Start, while rows reads table sizes straight from the database file.
 */
package com.sec.android.app.keyguard;

import static com.sec.android.app.keyguard.Host.app;
import static com.sec.android.app.keyguard.Host.image;
import static com.sec.android.app.keyguard.Host.shown;
import static com.sec.android.app.keyguard.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.CallLogStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardMissedWidgetTest {
    /**
     * One widget id serves both the placement in setup and every later shown lookup.
     */
    private static final int ID = 9;
    private static final long EVENING = 1709676420000L; // 2024-03-05 22:07 UTC
    /**
     * Captured when the instance is built, before placeInUtc changes the default, so restoreZone
     * can put back the machine's own zone after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void placeInUtc() throws Exception {
        // Host is used only through static calls, so it is reset at the start of every test,
        // before the zone change and the placement.
        Host.reset();
        // UTC is set before placing, so every formatted time is in UTC: EVENING becomes 22:07,
        // shown as "10:07 PM" in 12-hour form or "22:07" in 24-hour form.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Host.place(KeyguardMissedWidgetProvider.class, ID);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static Notification notification(String title, String text, int count, long when) {
        PendingIntent open = PendingIntent.getActivity(app(), 0, new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + title)),
                PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app()).setContentTitle(title).setContentText(text).setNumber(count)
                .setWhen(when).setContentIntent(open).build();
    }

    /**
     * Each call opens the database file read-only, and try-with-resources closes both the cursor
     * and the database. count(*) always yields exactly one row, so moveToFirst is not checked. The
     * table name is concatenated into the SQL, so only the fixed names used in this class are
     * passed.
     */
    private static int rows(String table) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("MissedEvent.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
                Cursor rows = db.rawQuery("SELECT count(*) FROM " + table, null)) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    @Test
    public void missedCallAndMessageShowTheNewestOfEachUntilRemoved() throws Exception {
        // The first service requested is expected to be the missed-event service, and before any
        // notification the first row is hidden.
        List<?> services = Host.startRequestedServices();
        assertTrue(services.get(0) instanceof KeyguardMissedEventService);
        assertEquals(View.GONE, shown(ID).findViewById(R.id.first_view).getVisibility());

        // The call is kept in a variable because cancel is given the same notification that was
        // posted.
        Notification call = notification("Missed call", "Alice", 1, EVENING);
        Host.post("com.android.phone", 1, call);
        // The message comes one minute after the call, so its time reads 10:08 PM against the
        // call's 10:07 PM.
        Host.post("com.android.mms", 123, notification("Bob", "See you at 8", 1, EVENING + 60000));
        View shown = shown(ID);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.first_view).getVisibility());
        assertEquals(R.drawable.missed_call, image(shown, R.id.first_image_view));
        assertEquals("Missed call", text(shown, R.id.upper_text_of_first));
        assertEquals("Alice", text(shown, R.id.botton_text_of_first));
        assertEquals("10:07 PM", text(shown, R.id.date_of_first));
        assertEquals(R.drawable.missed_mms, image(shown, R.id.second_image_view));
        assertEquals("See you at 8", text(shown, R.id.botton_text_of_second));
        assertEquals("10:08 PM", text(shown, R.id.date_of_second));

        // Idling after the click lets the pending intent be sent before the next started activity
        // is read.
        shown.findViewById(R.id.first_view).performClick();
        Host.idle();
        assertEquals(Uri.parse("content://Missed call"), shadowOf(app()).getNextStartedActivity().getData());

        // Cancelling the call hides only the first row, and the message row stays visible.
        Host.cancel("com.android.phone", 1, call);
        assertEquals(View.GONE, shown(ID).findViewById(R.id.first_view).getVisibility());
        assertEquals(View.VISIBLE, shown(ID).findViewById(R.id.second_view).getVisibility());
    }

    @Test
    public void removingTheLastWidgetsStopsTheirServicesByTheActionsAsSpelled() throws Exception {
        // Both providers receive APPWIDGET_DISABLED. The stopped services are expected in delivery
        // order, missed service first and then the clock service. Each stop intent is resolved
        // through the package manager, so the check compares service class names even when the
        // intent names only an action.
        Host.deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app(), KeyguardMissedWidgetProvider.class)));
        Host.deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app(), KeyguardClockWidgetProvider.class)));
        assertEquals(KeyguardMissedEventService.class.getName(), app().getPackageManager()
                .resolveService(shadowOf(app()).getNextStoppedService(), 0).serviceInfo.name);
        assertEquals(KeyguardClockWidgetService.class.getName(), app().getPackageManager()
                .resolveService(shadowOf(app()).getNextStoppedService(), 0).serviceInfo.name);
    }

    @Test
    public void formatChangedRedrawsWithTheNewTimeFormat() {
        Host.post("com.android.phone", 1, notification("Missed call", "Alice", 1, EVENING));
        // The setting is written directly, and the test relies on the FORMAT_CHANGED broadcast
        // that follows for the redraw to "22:07".
        Settings.System.putString(app().getContentResolver(), "time_12_24", "24");
        Host.broadcast(new Intent("com.sec.android.app.keyguard.missed.FORMAT_CHANGED"));
        assertEquals("22:07", text(shown(ID), R.id.date_of_first));
    }

    @Test
    public void serviceBroadcastsFormatChangedWhenTheDateOrHourFormatChanges() throws Exception {
        // Robolectric's clock is set to EVENING so the missed_date line shows that day, 5 March
        // 2024.
        SystemClock.setCurrentTimeMillis(EVENING);
        Host.startRequestedServices();
        Host.post("com.android.phone", 1, notification("Missed call", "Alice", 1, EVENING));
        // Unlike the plain putString used elsewhere, the assertion right after shows that
        // Host.setting alone leads to a redraw in 24-hour form.
        Host.setting("time_12_24", "24");
        assertEquals("22:07", text(shown(ID), R.id.date_of_first));

        // Earlier broadcasts are cleared so that get(0) is the one caused by the date_format
        // change.
        shadowOf(app()).clearBroadcastIntents();
        Host.setting("date_format", "dd-MM-yyyy");
        assertEquals("com.sec.android.app.keyguard.missed.FORMAT_CHANGED",
                shadowOf(app()).getBroadcastIntents().get(0).getAction());
        assertEquals("Tue, 5 March", text(shown(ID), R.id.missed_date).toString());
    }

    @Test
    public void eachArrivalIsAStoredRowAndRemovalDeletesOnlyItsKind() {
        Host.post("com.android.phone", 1, notification("Missed call", "Alice", 1, EVENING));
        // The same package and id are posted twice. Both posts are stored as separate rows, and
        // the widget shows the newer caller, Carol.
        Host.post("com.android.phone", 1, notification("Missed call", "Carol", 1, EVENING + 60000));
        Notification message = notification("Bob", "See you at 8", 1, EVENING);
        Host.post("com.android.mms", 123, message);
        assertEquals(2, rows("missedCallInfo"));
        assertEquals("Carol", text(shown(ID), R.id.botton_text_of_first));

        // Cancelling the message empties unreadMsgInfo but leaves both call rows, and it hides the
        // second row.
        Host.cancel("com.android.mms", 123, message);
        assertEquals(0, rows("unreadMsgInfo"));
        assertEquals(2, rows("missedCallInfo"));
        assertEquals(View.GONE, shown(ID).findViewById(R.id.second_view).getVisibility());
    }

    @Test
    public void aRowShowsOnlyWhileItsNotificationLivesAndOtherNotificationsAreIgnored() {
        Notification call = notification("Missed call", "Alice", 1, EVENING);
        // A raw ARRIVED broadcast with no live notification behind it stores a row, yet the first
        // row stays hidden.
        Host.broadcast(new Intent(Host.ARRIVED).putExtra("Notification", call).putExtra("pkg", "com.android.phone")
                .putExtra("id", 1));
        assertEquals(1, rows("missedCallInfo"));
        assertEquals(View.GONE, shown(ID).findViewById(R.id.first_view).getVisibility());

        // None of these three posts adds a row: the mms id 1052, the phone notification with count
        // 0, and another package.
        Host.post("com.android.mms", 1052, notification("Bob", "Delivered", 1, EVENING));
        Host.post("com.android.phone", 1, notification("Missed call", "Alice", 0, EVENING));
        Host.post("com.example.chat", 1, notification("Dan", "Hi", 1, EVENING));
        assertEquals(1, rows("missedCallInfo"));
        assertEquals(0, rows("unreadMsgInfo"));
    }

    @Test
    public void severalMissedCallsListTheNewCallersNewestFirst() {
        Robolectric.setupContentProvider(CallLogStandIn.class, "logs");
        Uri calls = Uri.parse("content://logs/call");
        // Columns are name, e164_number, new, type and date. Only the three rows with new=1 and
        // type 3 are expected to appear, newest date first. Date 30 has neither name nor number,
        // so it shows as "Private number", then comes "+15550100" with date 20, then "Ann" with
        // date 10. "Old" and "Answered" are left out.
        Object[][] log = {{"Ann", null, 1, 3, 10}, {null, "+15550100", 1, 3, 20}, {null, null, 1, 3, 30},
                {"Old", null, 0, 3, 40}, {"Answered", null, 1, 1, 50}};
        for (Object[] row : log) {
            ContentValues values = new ContentValues();
            values.put("name", (String) row[0]);
            values.put("e164_number", (String) row[1]);
            values.put("new", (Integer) row[2]);
            values.put("type", (Integer) row[3]);
            values.put("date", (Integer) row[4]);
            app().getContentResolver().insert(calls, values);
        }
        Host.post("com.android.phone", 1, notification("Missed calls", "3 missed calls", 3, EVENING));
        // With several calls, the upper line is expected to carry the notification's text rather
        // than its title.
        assertEquals("3 missed calls", text(shown(ID), R.id.upper_text_of_first));
        assertEquals("Private number, +15550100, Ann", text(shown(ID), R.id.botton_text_of_first));
    }
}
