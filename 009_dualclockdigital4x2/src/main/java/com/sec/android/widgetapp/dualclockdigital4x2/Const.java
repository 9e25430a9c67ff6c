/*
 * Names the rows that both dual-clock widgets keep, one row a clock of a placed widget: DATA_URI, the table of the
 * app's own DataContentProvider, and WC_COLUMNS, its columns in the order in which the providers read a row back by
 * index. Each app that holds these classes declares DataContentProvider under its package name + ".data", so
 * DATA_URI names the provider of the app it runs in.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.app.ActivityThread;
import android.net.Uri;

public class Const {
    public static final Uri DATA_URI = Uri.parse("content://" + ActivityThread.currentPackageName() + ".data/dualclock");

    /**
     * [0] row id, [1] city name, [2] raw GMT offset in milliseconds, [3] daylight saving hours (-1: from the city's
     * zone), [4] home zone (1 the upper or home clock, 2 the other), [5] the city's unique id, [6] the widget id.
     */
    public static final String[] WC_COLUMNS = {"_id", "cityname", "gmtoffset", "dst", "homezone", "uniqueid", "wid"};
}
