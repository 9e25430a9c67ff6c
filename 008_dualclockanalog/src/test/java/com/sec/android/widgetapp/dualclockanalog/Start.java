/*
 * Places the dual analog clock widget in Robolectric as a home screen does, on a device set by -Dzone (default
 * Asia/Seoul), -Dlocale (WidgetHost.setDevice) in the network country -Dnetwork (an ISO code); when the widget asks
 * which city, picks the city -Dpick (default the first); with -Dcity2 the clock app's picker writes a second city and
 * refreshes the widget. Prints the rows and what each clock shows, and writes the widget as target/dualclockanalog.png:
 * mvn -q -pl 008_dualclockanalog -am test -Dtest=com.sec.android.widgetapp.dualclockanalog.Start -Dsurefire.failIfNoSpecifiedTests=false -Dzone=Europe/Paris -Dcity2=Sydney
 */
package com.sec.android.widgetapp.dualclockanalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import com.sec.android.widgetapp.dualclockdigital4x2.City;
import com.sec.android.widgetapp.dualclockdigital4x2.Const;
import com.sec.android.widgetapp.dualclockdigital4x2.DataContentProvider;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.host.Screen;
import stubs.host.WidgetHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(DataContentProvider.class).create();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        WidgetHost.setDevice();
        String network = System.getProperty("network");
        if (network != null) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(network);
        }
        WidgetHost host = new WidgetHost(DualClockAppWidgetProvider.class);
        int widgetId = host.place();
        if (host.runStartedActivity() != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + items);
            String pick = System.getProperty("pick");
            shadowOf(dialog).clickOnItem(pick == null ? 0 : items.indexOf(pick));
            host.settle();
        }
        String city2 = System.getProperty("city2");
        if (city2 != null) {
            City.CityInfo city = City.findCity_objectByName(city2);
            ContentValues values = new ContentValues();
            values.put(Const.WC_COLUMNS[1], city.name);
            values.put(Const.WC_COLUMNS[2], city.rawOffset);
            values.put(Const.WC_COLUMNS[3], -1);
            values.put(Const.WC_COLUMNS[4], 2);
            values.put(Const.WC_COLUMNS[5], city.uniqueID);
            values.put(Const.WC_COLUMNS[6], widgetId);
            app.getContentResolver().insert(Const.DATA_URI, values);
            host.send(new Intent("dualclock.refresh_clock"));
        }
        try (Cursor c = app.getContentResolver().query(Const.DATA_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                System.out.println("row: " + Arrays.toString(Const.WC_COLUMNS) + " = " + c.getString(0) + ", " + c.getString(1)
                        + ", " + c.getString(2) + ", " + c.getString(3) + ", " + c.getString(4) + ", " + c.getString(5) + ", " + c.getString(6));
            }
        }
        View widget = host.view(widgetId);
        if (widget == null) {
            System.out.println("the widget shows nothing yet");
            return;
        }
        for (String clock : new String[] {"home", "second"}) {
            System.out.println(clock + " clock: " + shownText(widget, "dualclock_" + clock + "_city_text")
                    + shownText(widget, "dualclock_" + clock + "_city_text_with_dst")
                    + (shown(widget, "dualclock_" + clock + "_city_dst_image") ? " [summer time]" : "")
                    + (shown(widget, "dualclock_" + clock + "_hour_image") ? "" : " (no hands)"));
        }
        if (shown(widget, "dualclock_second_plus_layout")) {
            System.out.println("second clock offers: " + shownText(widget, "dualclock_second_plus_text"));
        }
        System.out.println("png: " + Screen.writePng(widget, 640, 320, new File("target/dualclockanalog.png")));
    }

    private static boolean shown(View widget, String name) {
        View view = widget.findViewById(widget.getResources().getIdentifier(name, "id", widget.getContext().getPackageName()));
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static String shownText(View widget, String name) {
        return shown(widget, name) ? ((TextView) widget.findViewById(
                widget.getResources().getIdentifier(name, "id", widget.getContext().getPackageName()))).getText().toString() : "";
    }
}
