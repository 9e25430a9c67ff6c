/*
 * The device, home screen and clock app around either dual-clock widget, as their tests and start commands play
 * them: the app's provider created as at process start, a widget placed on a device in a given zone and network
 * country, the city-choice dialog answered, and cities written the way the clock app's city picker writes them.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.WidgetHost;

public class DualClockHost {
    /**
     * The start command of either widget: places it on the device that the -D properties describe (-Dzone, default
     * Asia/Seoul, -D24h, -Dlocale as WidgetHost.setDevice reads them, -Dnetwork the network's country), answers
     * its dialog with -Dpick (default the first city), writes -Dcity2 as the second city through the provider and
     * refreshes; prints the dialog and the rows, and returns what the widget shows, or null when it shows nothing.
     */
    public static View start(Class<? extends AppWidgetProvider> provider) {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        WidgetHost.setDevice();
        DualClockHost device = new DualClockHost(provider);
        if (System.getProperty("network") != null) {
            device.setNetworkCountry(System.getProperty("network"));
        }
        int widgetId = device.host.place();
        AlertDialog dialog = device.startedDialog();
        if (dialog != null) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + items(dialog));
            device.choose(dialog, System.getProperty("pick", String.valueOf(items(dialog).get(0))));
        }
        if (System.getProperty("city2") != null) {
            device.writeCity(widgetId, System.getProperty("city2"), 2);
            device.host.send(new Intent("dualclock.refresh_clock"));
        }
        for (String row : device.allRows()) {
            System.out.println("row: " + row);
        }
        View widget = device.host.view(widgetId);
        if (widget == null) {
            System.out.println("the widget shows nothing yet");
        }
        return widget;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final WidgetHost host;

    public DualClockHost(Class<? extends AppWidgetProvider> provider) {
        Robolectric.buildContentProvider(DataContentProvider.class).create();
        host = new WidgetHost(provider);
        // the provider keeps its finder for the life of the process; each test is a new process
        ReflectionHelpers.setStaticField(provider, "mTimeZoneFinder", null);
    }

    public int place(String zone) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        return host.place();
    }

    public void setNetworkCountry(String iso) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /** The city-choice dialog, when the widget asked for it: its activity started as Android starts it. */
    public AlertDialog startedDialog() {
        return host.runStartedActivity() == null ? null : ShadowAlertDialog.getLatestAlertDialog();
    }

    public static List<CharSequence> items(AlertDialog dialog) {
        return Arrays.asList(shadowOf(dialog).getItems());
    }

    public void choose(AlertDialog dialog, String city) {
        shadowOf(dialog).clickOnItem(items(dialog).indexOf(city));
        host.settle();
    }

    /** The city names of the widget's rows, home clock first. */
    public List<String> rows(int widgetId) {
        List<String> names = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Const.DATA_URI, null, "wid = ?",
                new String[] {String.valueOf(widgetId)}, "homezone asc")) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        }
        return names;
    }

    /** Every row with its columns, one line each. */
    public List<String> allRows() {
        List<String> lines = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Const.DATA_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < Const.WC_COLUMNS.length; i++) {
                    line.append(i == 0 ? "" : ", ").append(Const.WC_COLUMNS[i]).append('=').append(c.getString(i));
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    /** Writes a city as the clock app's picker does: into the widget's clock of that home zone, or as a new row. */
    public void writeCity(int widgetId, String city, int homezone) {
        new City(app);
        City.CityInfo info = City.findCity_objectByName(city);
        String[] c = Const.WC_COLUMNS;
        ContentValues values = new ContentValues();
        values.put(c[1], info.name);
        values.put(c[2], info.rawOffset);
        values.put(c[5], info.uniqueID);
        String[] args = {String.valueOf(widgetId), String.valueOf(homezone)};
        if (app.getContentResolver().update(Const.DATA_URI, values, "wid = ? and homezone = ?", args) == 0) {
            values.put(c[3], -1);
            values.put(c[4], homezone);
            values.put(c[6], widgetId);
            app.getContentResolver().insert(Const.DATA_URI, values);
        }
    }
}
