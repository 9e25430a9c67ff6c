/*
 * Starts the keyguard widgets in Robolectric as the device does, with the input given as -D properties, prints what
 * they show and writes each widget as a PNG under 004_keyguard/target/:
 * mvn -q -pl stubs,004_keyguard test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsetting.my_profile_enabled=0
 *   -Dwidgets=clock,missed         the widgets to place (default both)
 *   -Dsetting.NAME=VALUE           a system setting (Settings.System), e.g. easy_mode_switch=0, dualclock_menu_settings=1
 *   -Dsecure.NAME=VALUE            a secure setting, e.g. lock_screen_owner_info=Ann
 *   -Dprop.NAME=VALUE              a system property, e.g. ro.csc.sales_code=SKT
 *   -Droaming=true -Dsim=true -DkeyguardSecure=true -Dlocked=true -Dtz=Asia/Seoul
 *   -Dcalllog=NAME|NUMBER,...      the call log's new missed calls, oldest first (NAME or NUMBER may be empty)
 *   -Dcall=TITLE|TEXT|COUNT        the phone app posts a missed-call notification
 *   -Dmessage=TITLE|TEXT           the messaging app posts a message notification
 *   -Dremove=call,message          those notifications are then removed
 *   -Dbroadcast=ACTION,...         broadcasts sent last, e.g. android.intent.action.TIME_TICK
 *   -Dclick=settings_button        clicks that view of the clock widget
 */
package com.sec.android.app.keyguard;

import static com.sec.android.app.keyguard.Host.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;
import stubs.host.CallLogStandIn;
import stubs.host.Screen;

/**
 * Runs as a single Robolectric test so the widgets start under the same runner and native graphics
 * as the real tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Distinct ids let both widgets be placed together and looked up separately. show maps the
     * widget name back to these ids.
     */
    private static final int CLOCK = 1;
    private static final int MISSED = 2;

    @Test
    public void start() throws Exception {
        // Host is reset before any setting, property or shadow is applied, so each run starts from
        // that fresh state.
        Host.reset();
        // the framework's own views (the missed widget's TextClock) read Robolectric's clock: set it to the machine's
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The zone is applied before the settings are written and the widgets are placed, so
        // everything they format uses it.
        if (System.getProperty("tz") != null) {
            TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("tz")));
        }
        // The prefix is stripped by its length ("setting." is 8 characters, "secure." 7, "prop."
        // 5), so -Dsetting.easy_mode_switch=0 writes easy_mode_switch=0. Properties with other
        // names are ignored here.
        System.getProperties().stringPropertyNames().forEach(name -> {
            String value = System.getProperty(name);
            if (name.startsWith("setting.")) {
                Settings.System.putString(app().getContentResolver(), name.substring(8), value);
            } else if (name.startsWith("secure.")) {
                Settings.Secure.putString(app().getContentResolver(), name.substring(7), value);
            } else if (name.startsWith("prop.")) {
                ShadowSystemProperties.override(name.substring(5), value);
            }
        });
        // Boolean.getBoolean is true only when the property is present and equals "true", ignoring
        // case. If absent, roaming is false.
        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(Boolean.getBoolean("roaming"));
        // The SIM state is changed only when sim=true; otherwise it keeps the shadow's default.
        if (Boolean.getBoolean("sim")) {
            shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        }
        shadowOf(app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(Boolean.getBoolean("keyguardSecure"));
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(Boolean.getBoolean("locked"));
        // The device is always marked interactive, whatever the properties say.
        shadowOf(app().getSystemService(PowerManager.class)).setIsInteractive(true);
        Host.installFontPackage("com.monotype.android.font.cooljazz", "fonts/Cooljazz.ttf");
        Host.installFontPackage("com.monotype.android.font.maruberi", "fonts/Maruberi.ttf");

        // Without -Dwidgets both are placed. Naming one, such as clock, places only that one.
        List<String> widgets = Arrays.asList(System.getProperty("widgets", "clock,missed").split(","));
        if (widgets.contains("clock")) {
            Host.place(KeyguardClockWidgetProvider.class, CLOCK);
        }
        if (widgets.contains("missed")) {
            Host.place(KeyguardMissedWidgetProvider.class, MISSED);
        }
        Host.startRequestedServices().forEach(service -> System.out.println("service started: " + service.getClass().getName()));

        // The call-log provider is registered even when no calllog is given, so anything querying
        // it finds a provider.
        Robolectric.setupContentProvider(CallLogStandIn.class, "logs");
        // The limit of -1 keeps trailing empty entries, so "Ann," gives two callers, the second
        // with neither name nor number.
        String[] calls = System.getProperty("calllog") == null ? new String[0] : System.getProperty("calllog").split(",", -1);
        for (int i = 0; i < calls.length; i++) {
            // Appending "|" guarantees given[1] exists. "Ann" becomes ["Ann", ""], and
            // "|+15550100" becomes ["", "+15550100", ""].
            String[] given = (calls[i] + "|").split("\\|", -1);
            ContentValues row = new ContentValues();
            row.put("name", given[0].isEmpty() ? null : given[0]);
            row.put("e164_number", given[1].isEmpty() ? null : given[1]);
            row.put("number", given[1].isEmpty() ? null : given[1]);
            row.put("new", 1);
            row.put("type", 3);
            // Dates are spaced a minute apart and end a minute before now, so the first entry is
            // oldest. With three entries they are now minus 3, 2 and 1 minutes.
            row.put("date", System.currentTimeMillis() - (calls.length - i) * 60000L);
            app().getContentResolver().insert(Uri.parse("content://logs/call"), row);
        }
        Notification call = null;
        Notification message = null;
        if (System.getProperty("call") != null) {
            // Appending "|1" supplies a count of 1 when COUNT is omitted: "Missed call|Alice"
            // gives 1. "A|B|3" becomes "A|B|3|1", so given[2] is "3" and the extra part is
            // ignored.
            String[] given = (System.getProperty("call") + "|1").split("\\|");
            call = KeyguardMissedWidgetTest.notification(given[0], given[1], Integer.parseInt(given[2]), System.currentTimeMillis());
            Host.post("com.android.phone", 1, call);
        }
        if (System.getProperty("message") != null) {
            // A message needs both TITLE and TEXT, and its count is always 1.
            String[] given = System.getProperty("message").split("\\|");
            message = KeyguardMissedWidgetTest.notification(given[0], given[1], 1, System.currentTimeMillis());
            Host.post("com.android.mms", 123, message);
        }
        // The check uses contains on the whole value, so any value with that substring removes
        // that notification. It only applies if the notification was posted.
        String remove = System.getProperty("remove", "");
        if (remove.contains("call") && call != null) {
            Host.cancel("com.android.phone", 1, call);
        }
        if (remove.contains("message") && message != null) {
            Host.cancel("com.android.mms", 123, message);
        }
        // The empty default splits into one empty string, which is skipped.
        for (String action : System.getProperty("broadcast", "").split(",")) {
            if (!action.isEmpty()) {
                Host.broadcast(new Intent(action));
            }
        }
        // The view id is resolved from the given name in the app's resources. Idling afterwards
        // lets a started activity be recorded before it is printed.
        if (System.getProperty("click") != null && widgets.contains("clock")) {
            String name = System.getProperty("click");
            Host.shown(CLOCK).findViewById(app().getResources().getIdentifier(name, "id", app().getPackageName())).performClick();
            Host.idle();
        }

        shadowOf(app()).getBroadcastIntents().forEach(sent -> System.out.println("broadcast sent: " + sent.getAction()));
        Intent activity;
        // Drains the queue, printing every activity started since the reset.
        while ((activity = shadowOf(app()).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + activity);
        }
        if (widgets.contains("clock")) {
            show("clock", Host.shown(CLOCK));
        }
        if (widgets.contains("missed")) {
            show("missed", Host.shown(MISSED));
            // Both tables are read back through the app's adapter after rendering, then the
            // adapter is closed.
            KeyguardMissedEventDBAdapter db = KeyguardMissedEventDBAdapter.getInstance(app()).open();
            rows("missedCallInfo", db.getMissedCallCursor());
            rows("unreadMsgInfo", db.getMissedMsgCursor());
            db.close();
        }
    }

    /**
     * The layout name comes from the widget manager's shadow for the widget's id. The PNG is
     * rendered at 640 by 360.
     */
    private static void show(String widget, View root) throws Exception {
        System.out.println(widget + " widget, layout " + app().getResources().getResourceEntryName(
                shadowOf(Host.widgets()).getViewFor(widget.equals("clock") ? CLOCK : MISSED).getSourceLayoutResId()) + ":");
        print(root, "  ");
        System.out.println("png: " + Screen.writePng(root, 640, 360, new File("target/" + widget + ".png")));
    }

    /**
     * Returning before the recursion means a hidden parent hides its whole subtree from the
     * printout.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id are printed with null as their name.
        String id = view.getId() > 0 ? app().getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A drawable made from a resource is printed as its @drawable name. Otherwise it
            // counts as a bitmap and is printed with the view's content description.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + id + ": " + (res > 0 ? "@drawable/" + app().getResources().getResourceEntryName(res)
                    : "bitmap, " + view.getContentDescription()));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + id + " (said: " + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Each row prints as contentTitle | contentText | time, and the cursor is closed after the
     * last row.
     */
    private static void rows(String table, android.database.Cursor rows) {
        while (rows.moveToNext()) {
            System.out.println("row " + table + ": " + rows.getString(rows.getColumnIndex("contentTitle")) + " | "
                    + rows.getString(rows.getColumnIndex("contentText")) + " | " + rows.getLong(rows.getColumnIndex("time")));
        }
        rows.close();
    }
}
