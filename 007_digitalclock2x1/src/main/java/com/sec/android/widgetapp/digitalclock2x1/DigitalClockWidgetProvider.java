/*
 * Renders a digital clock home-screen widget. Every refresh goes through updateClock, which builds
 * one RemoteViews from the current time, the locale's language code and the 12/24-hour setting,
 * then pushes it to every instance of this provider. updateViews picks a layout and calls the draw
 * helpers in a fixed order: background, hour digits, colon, minute digits, AM/PM, weekday and
 * date. Each helper writes into the same RemoteViews before updateWidget sends it. Two static
 * flags are shared across calls: the running flag set by onEnabled and cleared by onDisabled, and
 * the clock-style flag read in onEnabled. A companion service is started by action string whenever
 * a broadcast arrives and the running-service check does not find it.
 */
package com.sec.android.widgetapp.digitalclock2x1;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DigitalClockWidgetProvider extends AppWidgetProvider {

    /**
     * Static, so it belongs to the process: it is true between onEnabled and onDisabled, and it
     * reads false again after a process restart even while widgets are still placed.
     */
    private static boolean mbWidgetRunning = false;
    /**
     * Defaults to true and is overwritten only in onEnabled. Until onEnabled runs in the current
     * process, the new style is used: background image and compact day and date text.
     */
    private static boolean mbNewClockStyle = true;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        mbWidgetRunning = true;
        // Read once here, so a later change to this resource takes effect only when onEnabled runs
        // again.
        mbNewClockStyle = context.getResources().getBoolean(R.bool.config_newDigitalClockStyle);
        // The service is located by its action string rather than by class.
        context.startService(new Intent("digitalclock2x1.action.startservice"));
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The appWidgetIds argument is not used. updateClock looks up every id of this provider
        // itself, so all instances are redrawn, not only the requested ones.
        updateClock(context, AppWidgetManager.getInstance(context));
        if (!isDigitalClockWidgetServiceRunning(context))
            context.startService(new Intent("digitalclock2x1.action.startservice"));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        mbWidgetRunning = false;
        // Stopping goes through its own action string, separate from the start action.
        context.stopService(new Intent("digitalclock2x1.action.stopservice"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped entirely, including the dispatch by super, so no callback runs
        // for it.
        if (intent != null) {
            // This runs for every broadcast before dispatch. For an update broadcast, onUpdate
            // repeats the check after super dispatches it.
            if (!isDigitalClockWidgetServiceRunning(context))
                context.startService(new Intent("digitalclock2x1.action.startservice"));
            int[] appWidgetIds = AppWidgetManager.getInstance(context).
                    getAppWidgetIds(new ComponentName(context, DigitalClockWidgetProvider.class));
            // Home-resume is not a standard widget action, so the super dispatch below does not
            // redraw for it. The clock is refreshed here, and only when at least one instance of
            // this provider exists.
            if (intent.getAction().equals("com.sec.android.intent.action.HOME_RESUME")) {
                if (appWidgetIds != null && appWidgetIds.length != 0)updateClock(context, AppWidgetManager.getInstance(context));
            }
            // super routes the standard widget actions to onUpdate, onEnabled, onDisabled and
            // onDeleted above.
            super.onReceive(context, intent);
        }
    }

    /**
     * Returns the static flag described above. In a fresh process it stays false until onEnabled
     * runs.
     */
    public static boolean getWidgetRunning(){
        return mbWidgetRunning;
    }

    private static void updateWidget(AppWidgetManager aw, int [] widgetIds, RemoteViews views){
        // A null manager or null id array sends nothing, and so does an empty array. The same
        // RemoteViews object is sent to every id.
        if (aw != null && widgetIds!=null){
            for (int i = 0 ; i < widgetIds.length ; i++){
                aw.updateAppWidget(widgetIds[i], views);
            }
        }
    }

    /**
     * aw must not be null, because getAppWidgetIds is called on it before updateWidget's null
     * check. Ids are resolved from the package name plus this class name.
     */
    public static void updateClock(Context context, AppWidgetManager aw){
        updateViews(context, aw
                , aw.getAppWidgetIds(new ComponentName (context.getPackageName()
                        , DigitalClockWidgetProvider.class.getName())));
    }

    private static void updateViews(Context context, AppWidgetManager aw, int[] widgetIds) {

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Of this property, only the exact value "CHINA" changes behaviour below.
        String country_code = SystemProperties.get("ro.csc.country_code");

        // One timestamp is shared by every helper, so the digits, AM/PM and date describe the same
        // instant even if the minute rolls over during the update.
        Date date = new Date(System.currentTimeMillis());

        String lancode = null;
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is kept, so regional variants of a language take the same branch
        // in the helpers.
        lancode = locale.getLanguage();

        final boolean b24HourFormat = DateFormat.is24HourFormat(context);
        final RemoteViews views;

        // The layout is chosen by the hour format. The helpers still hide ampm_layout themselves
        // in 24-hour mode.
        if (b24HourFormat) {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_24hour_format);
        } else {
            views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
        }

        context.getResources();

        // The day/night background is drawn only in the new style.
        if (mbNewClockStyle)drawBackground(context, views, date);
        // Order matters for ampm_layout: drawHour hides it in 24-hour mode, and drawAmPm runs
        // afterwards, so drawAmPm's visibility is the one that ends up applied.
        drawHour(context, views, date, b24HourFormat);
        drawColon(context, views);
        drawMinute(context, views, date);
        drawAmPm(context, views, date, lancode, b24HourFormat);
        drawDayText(context, views, date, lancode);
        drawDateText(context, views, date, lancode);

    /*  In China, tapping the clock opens the date settings   */
    if ("CHINA".equals(country_code))
    {
       // Action-only intent. With request code 0 and flags 0, the three getActivity calls below
       // yield equivalent PendingIntents for the three click targets.
       Intent i = new Intent();
        i.setAction("android.settings.DATE_SETTINGS");

        views.setOnClickPendingIntent(R.id.clock_layout,PendingIntent.getActivity(context, 0, i, 0));
        views.setOnClickPendingIntent(R.id.ampm_layout, PendingIntent.getActivity(context, 0, i, 0));
        views.setOnClickPendingIntent(R.id.right_layout, PendingIntent.getActivity(context, 0, i, 0));
    }

        // updateAppWidget replaces the whole view description, so every view state must be set
        // again on each update.
        updateWidget(aw, widgetIds, views);
    }

    private static void drawHour(Context context, RemoteViews views,
                                 Date date, boolean b24HourFormat) {

        // getHours gives 0..23 in the default time zone.
        int iHour = date.getHours();
        int hh1;
        int hh2;

        String lancode = null;
        Locale locale = context.getResources().getConfiguration().locale;
        lancode = locale.getLanguage();

        // In 24-hour mode the leading zero is kept. For example, hour 9 gives hh1 0 and hh2 9,
        // shown as 09.
        if (b24HourFormat) {
            hh1 = iHour / 10;
            hh2 = iHour % 10;

            views.setViewVisibility(R.id.ampm_layout, View.INVISIBLE);

        } else {
            // Midnight and noon both display as 12.
            if (iHour == 0 || iHour == 12) {

                hh1 = 1;
                hh2 = 2;

            } else if (iHour > 0 && iHour < 12) {

                hh1 = iHour / 10;
                hh2 = iHour % 10;

            } else {
                // Afternoon hours are shifted down by 12. For example, 15 becomes 3 (digits 0 and
                // 3), and 23 becomes 11 (digits 1 and 1).
                iHour -= 12;
                hh1 = iHour / 10;
                hh2 = iHour % 10;

            }
        }

        // The single hour view is hidden; the two digit image views are used instead.
        views.setViewVisibility(R.id.clock_hour, View.GONE);

         // In 12-hour mode a leading zero is hidden with INVISIBLE rather than GONE. The slot
         // keeps its width, so the second digit does not shift; 3 o'clock shows a blank slot
         // followed by 3.
         if(!b24HourFormat && hh1 == 0){
            views.setViewVisibility(R.id.clock_hour01, View.INVISIBLE);
         }else{
            views.setImageViewResource(R.id.clock_hour01, getClockNumberResourceId(hh1));
            views.setViewVisibility(R.id.clock_hour01, View.VISIBLE);
         }

        views.setViewVisibility(R.id.clock_hour02, View.VISIBLE);
        views.setImageViewResource(R.id.clock_hour02, getClockNumberResourceId(hh2));
    }

    private static void drawBackground(Context context, RemoteViews views, Date date) {
        // Uses the same shared timestamp as the digits, so the background switches exactly when
        // the displayed hour reaches 6 or 18.
        int iHour = date.getHours();
        int Bg;

        // Day background from 06:00 to 17:59, night background otherwise
        if (iHour >= 6 && iHour < 18) {
            Bg = R.drawable.dual_clock_bg_day;
        } else {
            Bg = R.drawable.dual_clock_bg_night;
        }

        views.setImageViewResource(R.id.digital_clock_widget_bg, Bg);
    }

    private static void drawColon(Context context, RemoteViews views) {
       // The colon is the same static drawable on every update.
       views.setImageViewResource(R.id.clock_colon, R.drawable.singleclock_time_dot);
    }

    private static void drawMinute(Context context, RemoteViews views,
                                   Date date) {

        int iMinute = date.getMinutes();
        String lancode = null;
        Locale locale = context.getResources().getConfiguration().locale;
        lancode = locale.getLanguage();
        // Minutes always show two digits. For example, 7 gives mm1 0 and mm2 7, shown as 07.
        int mm1 = (iMinute / 10);
        int mm2 = (iMinute % 10);

        views.setViewVisibility(R.id.clock_minute, View.GONE);
        views.setViewVisibility(R.id.clock_minute01, View.VISIBLE);
        views.setViewVisibility(R.id.clock_minute02, View.VISIBLE);
        views.setImageViewResource(R.id.clock_minute01, getClockNumberResourceId(mm1));
        views.setImageViewResource(R.id.clock_minute02, getClockNumberResourceId(mm2));
    }

    private static void drawAmPm(Context context, RemoteViews views,
                                 Date date, String lancode, boolean b24HourFormat) {

        if (b24HourFormat) {
            views.setViewVisibility(R.id.ampm_layout, View.INVISIBLE);

        } else {

            views.setViewVisibility(R.id.ampm_layout, View.VISIBLE);

            boolean bAm = false;

            // getHours is 0..23, so hours 0 to 11 count as AM.
            if (date.getHours() >= 0 && date.getHours() < 12) {
                bAm = true;
            }

            // Spanish takes its AM/PM text from string resources rather than from the formatter.
            if ("es".equals(lancode)) {

                views.setViewVisibility(R.id.ampm_image, View.INVISIBLE);
                views.setViewVisibility(R.id.ampm_text, View.VISIBLE);

                if (bAm == true) {
                    views.setTextViewText(R.id.ampm_text, context.getResources().getString(R.string.am));
                } else {
                    views.setTextViewText(R.id.ampm_text, context.getResources().getString(R.string.pm));
                }
            } else {
                views.setViewVisibility(R.id.ampm_image, View.INVISIBLE);
                views.setViewVisibility(R.id.ampm_text, View.VISIBLE);
                // The "aaaa" pattern prints the AM/PM marker. SimpleDateFormat built this way uses
                // the JVM default locale, not the configuration locale read elsewhere. Both
                // branches show text and hide the image.
                SimpleDateFormat sdf = new SimpleDateFormat("aaaa");
                views.setTextViewText(R.id.ampm_text, sdf.format(date));
            }
        }
    }

    private static void drawDayText(Context context, RemoteViews views,
                                    Date date, String lancode) {

        views.setViewVisibility(R.id.right_layout, View.VISIBLE);
        context.getResources();

        if ("en".equals(lancode)) {

            // "E," gives the short weekday with a trailing comma, such as "Mon,". In the new style
            // the block below overwrites it with plain "Mon".
            CharSequence df = DateFormat.format("E,", date);
            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
            views.setTextViewText(R.id.day_text_large, df);

            if(mbNewClockStyle){
                CharSequence df_fHd = DateFormat.format("E", date);
                views.setViewVisibility(R.id.day_image, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
                views.setTextViewText(R.id.day_text_large, df_fHd);
            }

        } else if ("ko".equals(lancode)) {

            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.VISIBLE);

            // The weekday pattern comes from a string resource, and the formatted result is
            // prefixed with a space.
            String dayformat = context.getString(R.string.dayformat);
            CharSequence df = DateFormat.format(dayformat, date);
            views.setTextViewText(R.id.day_text_large, " " + df);

        } else if ("zh".equals(lancode)) {

            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.VISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.INVISIBLE);

            // Chinese uses the smaller day_text view and hides day_text_large; there is no
            // new-style variant here.
            CharSequence df = DateFormat.format("EEE", date);
            views.setTextViewText(R.id.day_text, df);

        } else if ("fr".equals(lancode) || "vi".equals(lancode)) {

            // The short weekday is followed by a period. There is no new-style override, so the
            // period stays in both styles.
            CharSequence df = DateFormat.format("E.", date);
            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
            views.setTextViewText(R.id.day_text_large, df);

        } else if ("ja".equals(lancode)) {

            CharSequence df = DateFormat.format("E,", date);
            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
            views.setTextViewText(R.id.day_text_large, df);

            if(mbNewClockStyle){
                CharSequence df_fHd = DateFormat.format("E", date);
                views.setViewVisibility(R.id.day_image, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
                views.setTextViewText(R.id.day_text_large, df_fHd);
            }

        } else {
            // Any other language gets the same treatment as English.
            CharSequence df = DateFormat.format("E,", date);
            views.setViewVisibility(R.id.day_image, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text, View.INVISIBLE);
            views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
            views.setTextViewText(R.id.day_text_large, df);

            if(mbNewClockStyle){
                CharSequence df_fHd = DateFormat.format("E", date);
                views.setViewVisibility(R.id.day_image, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text, View.INVISIBLE);
                views.setViewVisibility(R.id.day_text_large, View.VISIBLE);
                views.setTextViewText(R.id.day_text_large, df_fHd);
            }
        }
    }

    private static void drawDateText(Context context, RemoteViews views, Date date, String lancode) {

        int DateFormat_Index = 0;
        boolean bFirstMM = false;

        // Holds the user's date field order, for example M, d, y. Only the three orders tested
        // below produce date text; for any other order, the date text is not set in this
        // RemoteViews.
        char[] orders = DateFormat.getDateFormatOrder(context);

        // Korean and Chinese take the single-text branch below; every other language uses the
        // field order.
        if("ko".equals(lancode) || "zh".equals(lancode)) bFirstMM = true;

        // Long month with a leading space, for example " March 5". Date_dateMM appends the
        // digital_date suffix to this.
        String mm12_kor = DateFormat.format(" MMMM d", date).toString();

        String dd_fHD = DateFormat.format("dd", date).toString();
        String mm_fHD = DateFormat.format("MM", date).toString();

        String mm = DateFormat.format("MMMM", date).toString();
        String dd = DateFormat.format("d", date).toString();
        String mmdd12_ja = DateFormat.format("MMMM dd", date).toString();

        String digital_date = context.getResources().getString(R.string.digital_date);
        String month = context.getResources().getString(R.string.worldclock_month);

        String Date_dateMM = "";

        Date_dateMM = mm12_kor + digital_date;
        String Date_ja = mmdd12_ja + digital_date;

        // Chinese switches to the numeric form: "03", the month string, "05", then the sun string,
        // which replaces digital_date from here on.
        if ("zh".equals(lancode)) {
            digital_date = context.getResources().getString(R.string.sun);
            Date_dateMM = mm_fHD + month + dd_fHD + digital_date;
        }

        // Only date_month is shown; the split month, slash and day views are hidden.
        if (bFirstMM) {
            views.setViewVisibility(R.id.date_month, View.VISIBLE);
            views.setViewVisibility(R.id.date_month01, View.GONE);
            views.setViewVisibility(R.id.date_month02, View.GONE);
            views.setViewVisibility(R.id.date_slash, View.GONE);
            views.setViewVisibility(R.id.date_date01, View.GONE);
            views.setViewVisibility(R.id.date_date02, View.GONE);

            if ("ko".equals(lancode) || "zh".equals(lancode)) {

                context.getResources();
                final String dateFormatSetting = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
                   // Only the exact setting "dd-MM-yyyy" switches to day-first. A null or any
                   // other value keeps the month-first text built above.
                   if("dd-MM-yyyy".equals(dateFormatSetting)){
                   Date_dateMM = DateFormat.format("d", date).toString() + digital_date + DateFormat.format(" MMMM", date).toString();
                   if("zh".equals(lancode)){
                    // For Chinese, digital_date already holds the sun string, so this gives "05",
                    // sun string, "03", month string.
                    Date_dateMM = DateFormat.format("dd", date).toString() + digital_date + DateFormat.format("MM", date).toString() + month;
                   }
                }

                if("zh".equals(lancode) && !(DateFormat.is24HourFormat(context))) {

                }

              // In the new style the text goes to date_text_fHD; otherwise it goes to date_month.
              if(mbNewClockStyle) {
                views.setViewVisibility(R.id.date_text_fHD, View.VISIBLE);
                views.setTextViewText(R.id.date_text_fHD, Date_dateMM);
              } else {
                views.setTextViewText(R.id.date_month, Date_dateMM);
              }

            } else {
                views.setTextViewText(R.id.date_month, Date_dateMM);
            }

        } else {
            context.getResources();

            if(mbNewClockStyle) {
                views.setViewVisibility(R.id.date_text_fHD, View.VISIBLE);

                // Numeric text without the year: "MM.dd" for M-d-y and y-M-d, and "dd.MM" for
                // d-M-y. For example, March 5 shows 03.05 or 05.03.
                if (orders[DateFormat_Index] == 'M' && orders[DateFormat_Index + 1] == 'd'
                        && orders[DateFormat_Index + 2] == 'y') {
                    views.setTextViewText(R.id.date_text_fHD, (mm_fHD+"."+dd_fHD));
                } else if (orders[DateFormat_Index] == 'd' && orders[DateFormat_Index + 1] == 'M'
                        && orders[DateFormat_Index + 2] == 'y') {
                    views.setTextViewText(R.id.date_text_fHD, (dd_fHD+"."+mm_fHD));
                } else if (orders[DateFormat_Index] == 'y' && orders[DateFormat_Index + 1] == 'M'
                        && orders[DateFormat_Index + 2] == 'd') {
                    views.setTextViewText(R.id.date_text_fHD, (mm_fHD+"."+dd_fHD));
                }
            }
            // These steps run in both styles, so in the new style date_month is filled in addition
            // to date_text_fHD.
            views.setViewVisibility(R.id.date_month, View.VISIBLE);
            views.setViewVisibility(R.id.date_month01, View.GONE);
            views.setViewVisibility(R.id.date_month02, View.GONE);
            views.setViewVisibility(R.id.date_slash, View.GONE);
            views.setViewVisibility(R.id.date_date01, View.GONE);
            views.setViewVisibility(R.id.date_date02, View.GONE);
            if (orders[DateFormat_Index] == 'M' && orders[DateFormat_Index + 1] == 'd'
                    && orders[DateFormat_Index + 2] == 'y') {
                // Short month and day, each with a leading space: " Mar" + " 5" gives " Mar 5". In
                // Japanese, digital_date is appended after the day.
                String shortMonth = DateFormat.format(" MMM", date).toString();
                String dayOfMonth = DateFormat.format(" d", date).toString();

                if ("zh".equals(lancode) || "ja".equals(lancode)) {
                    dayOfMonth+=digital_date;
                }
                views.setTextViewText(R.id.date_month, shortMonth + dayOfMonth);

            } else if (orders[DateFormat_Index] == 'd' && orders[DateFormat_Index + 1] == 'M'
                    && orders[DateFormat_Index + 2] == 'y') {
                String shortMonth = DateFormat.format(" MMM", date).toString();
                String dayOfMonth = DateFormat.format(" d", date).toString();
                if ("zh".equals(lancode) || "ja".equals(lancode)) {
                    dayOfMonth += digital_date;
                }
                // Day first, for example " 5 Mar".
                views.setTextViewText(R.id.date_month,   dayOfMonth + shortMonth);

            } else if (orders[DateFormat_Index] == 'y' && orders[DateFormat_Index + 1] == 'M'
                    && orders[DateFormat_Index + 2] == 'd') {
                String shortMonth = DateFormat.format(" MMM", date).toString();
                String dayOfMonth = DateFormat.format(" d", date).toString();
                if ("zh".equals(lancode) || "ja".equals(lancode)) {
                    dayOfMonth += digital_date;
                }

                // Year-first order gives the same text as M-d-y, because the year is not shown.
                views.setTextViewText(R.id.date_month, shortMonth + dayOfMonth);
            }
        }
    }

    // Digit drawables 0-9 have consecutive resource ids starting here
    private static int getClockNumberResourceId(int number) {
        // number must be a single digit 0..9. Callers pass only /10 and %10 results of hours up to
        // 23 and minutes up to 59, so the largest value passed is 9.
        return (2130837520 + number);
    }

    private boolean isDigitalClockWidgetServiceRunning(Context context) {
        // getRunningServices returns at most this many entries. A match beyond them is not seen,
        // the method returns false, and the callers send another startService.
        final int MAX_NUM = 100;
        boolean found = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> service_list = manager.getRunningServices(MAX_NUM);

        for (Iterator<ActivityManager.RunningServiceInfo> iter = service_list.iterator(); iter.hasNext();) {
            // Exact match on the full class name. The loop stops at the first match.
            if (iter.next().service.getClassName().equals("com.sec.android.widgetapp.digitalclock.DigitalClockService")) {
                found = true;
                break;
            }
        }

        return found;
    }
}
