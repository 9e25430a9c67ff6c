/*
 * The ids of the placed widgets that a refresh redraws (updateClock), kept without repeats in the app's preferences
 * file "dualclock_widget_ids" as one comma-separated string, so that they outlive the process.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedHashSet;

public class SharedManager {
    private static final String KEY = "ids";

    public static void addWidgetIds(Context context, int widgetId) {
        LinkedHashSet<Integer> ids = read(context);
        ids.add(widgetId);
        write(context, ids);
    }

    public static void removeWidgetIds(Context context, int widgetId) {
        LinkedHashSet<Integer> ids = read(context);
        ids.remove(widgetId);
        write(context, ids);
    }

    public static void removeAllWidgetIds(Context context) {
        write(context, new LinkedHashSet<Integer>());
    }

    /** The stored ids in the order they were added; empty, never null, when there are none. */
    public static int[] getPrefIDs(Context context) {
        LinkedHashSet<Integer> ids = read(context);
        int[] result = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dualclock_widget_ids", Context.MODE_PRIVATE);
    }

    private static LinkedHashSet<Integer> read(Context context) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<Integer>();
        String stored = prefs(context).getString(KEY, "");
        for (String id : TextUtils.split(stored, ",")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    private static void write(Context context, LinkedHashSet<Integer> ids) {
        prefs(context).edit().putString(KEY, TextUtils.join(",", ids)).commit();
    }
}
