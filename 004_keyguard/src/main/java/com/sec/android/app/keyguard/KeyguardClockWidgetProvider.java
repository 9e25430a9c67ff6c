/*
 * Builds the lock-screen clock widget as RemoteViews and pushes it to every instance of this
 * provider. Each refresh reads system settings and telephony state to pick one of four layouts:
 * easy clock, profile text, dual home/roaming clock, or single clock. It fills the digits as
 * drawable images and adds am/pm, date, owner info, next alarm and spoken descriptions, then hides
 * the settings button when the keyguard is secure. updateWidgets is the one place that publishes a
 * result, and it records the manager, ids and views in static fields under the class lock. Any
 * broadcast received while an instance exists also starts a service by action, and removing the
 * last instance stops it.
 */
package com.sec.android.app.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Slog;
import android.util.TypedValue;
import android.util.secutil.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * All members except the lifecycle callbacks are static, so widget state lives in static fields
 * shared by every provider object the system creates to handle a broadcast.
 */
public class KeyguardClockWidgetProvider extends AppWidgetProvider {
    /**
     * Broadcast action sent when the settings button is tapped on the single-clock and dual-clock
     * layouts.
     */
    private static final String DUALCLOCK_SETTING = "com.sec.android.app.keyguard.RunClockSettings";
    /**
     * Broadcast action sent when the settings button is tapped on the profile layout.
     */
    private static final String MYPROFILE_SETTING = "com.sec.android.app.keyguard.RunProfileSettings";
    /**
     * Ids last passed to updateWidgets; assigned together with mViews and mManager while the class
     * lock is held.
     */
    static int[] mIds;
    /**
     * Views last published; each update replaces the whole object rather than patching the
     * previous one.
     */
    static RemoteViews mViews;
    /**
     * A stored profile text equal to this string counts as unset and is replaced by the localized
     * default outside the Japan feature.
     */
    private static String mDefaultProfile = "Life companion";
    /**
     * Typeface cached across refreshes of the profile layout; it is reloaded only when the font
     * package or file setting changes.
     */
    private static Typeface mTypeFace = null;
    /**
     * Font identity of the cached typeface; because it starts as an empty string, the first
     * non-empty pair read from settings triggers a load.
     */
    private static String mFontPackage = "";
    private static String mFontFile = "";
    /**
     * Manager from the last updateWidgets call.
     */
    static AppWidgetManager mManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast, whatever its action, is logged and triggers a check for live instances
        // of this provider.
        String action = intent.getAction();

        Slog.d("KeyguardClockWidgetProvider", "onReceive action=" + action);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // With no instances, or a null id array, the service is not started and the broadcast only
        // reaches the base dispatcher.
        int[] widgetIDs = awm.getAppWidgetIds(new ComponentName(context, KeyguardClockWidgetProvider.class));
        if ((widgetIDs != null) && (widgetIDs.length != 0)) {
            // The service start is requested by implicit action before the base class dispatches,
            // so it is requested even for the broadcast that later reaches onDeleted.
            context.startService(new Intent("keyguardclock.action.startservice"));
        }
        // The base class maps the action to onUpdate, onDeleted, onDisabled and the other
        // callbacks overridden below.
        super.onReceive(context, intent);
    }

    /**
     * Entry point for callers that have only a context: it looks up every instance id of this
     * provider and refreshes them all with one shared RemoteViews.
     */
    public static void updateWidgets(Context context) {
        Log.secD("KeyguardClockWidgetProvider", "updateWidgets");
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // This id array can differ from the one onUpdate receives, since it covers every instance
        // and not only those the system asked to update.
        int[] widgetIDs = awm.getAppWidgetIds(new ComponentName(context, KeyguardClockWidgetProvider.class));
        updateWidgets(context, awm, widgetIDs);
    }

    /**
     * Synchronized on the class, so concurrent refreshes publish one after another, and the three
     * static fields always hold a manager, id array and view set from the same call.
     */
    public static synchronized void updateWidgets(Context context, AppWidgetManager manager, int[] Ids) {
        RemoteViews views;
        // Korea builds use a different layout priority; see getRemoteViewKor.
        if (KeyguardWidgetProperties.isKoreaFeature()) {
            views = getRemoteViewKor(context);
        } else {
            views = getRemoteView(context);
        }
        // The views are built before the statics are assigned, so an exception while building
        // leaves the previous manager, ids and views in place.
        mManager = manager;
        mIds = Ids;
        mViews = views;
        // The same views object is sent to every id in the array.
        mManager.updateAppWidget(mIds, mViews);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.secD("KeyguardClockWidgetProvider", "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed; it stops the service that onReceive started by
        // action.
        super.onDisabled(context);
        Log.secD("KeyguardClockWidgetProvider", "onDisabled");
        context.stopService(new Intent("keyguardclock.action.stopservice"));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] Ids) {
        Log.secD("KeyguardClockWidgetProvider", "onUpdate");
        // mIds is overwritten with whatever ids this callback receives, so it may end up holding
        // only a subset of all instances.
        updateWidgets(context, manager, Ids);
        super.onUpdate(context, manager, Ids);
    }

    /**
     * Chooses a layout in fixed priority: easy mode, then profile, then dual clock (only while
     * roaming with dual clock enabled), else single clock. Example: easy_mode_switch 0 with
     * my_profile_enabled 1 gives the easy layout, because easy mode is checked first.
     */
    public static RemoteViews getRemoteView(Context context) {
        // Defaults when a setting is absent: dual clock off, profile on, and easy mode off, since
        // easy mode counts as on for any value other than 1.
        boolean isDualClock = Settings.System.getInt(context.getContentResolver(), "dualclock_menu_settings", 0) == 1;
        boolean isProfileOn = Settings.System.getInt(context.getContentResolver(), "my_profile_enabled", 1) == 1;
        boolean isEasyUxOn = Settings.System.getInt(context.getContentResolver(), "easy_mode_switch", 1) != 1;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Roaming comes from the telephony service; the CTC feature replaces it with the multi-SIM
        // check, and it is then cleared when national roaming is configured to be ignored.
        boolean isNetworkRoaming = mTelephonyManager.isNetworkRoaming();

        if (KeyguardWidgetProperties.isCTCFeature()) {
            isNetworkRoaming = KeyguardWidgetProperties.isNetworkRoamingWithDuos(context);
        }

        // This step only turns roaming off, never on, and it exists only in this non-Korea
        // builder.
        if ((isNetworkRoaming == true) && (KeyguardWidgetProperties.isIgnoreNationalRoaming() == true)) {
            isNetworkRoaming = false;
        }

        RemoteViews views;
        if (isEasyUxOn) {
            // The home time zone is recorded before every non-dual layout; the dual branch skips
            // this, so refreshDualClock reads whatever home zone was stored on an earlier refresh.
            setAutoHomeTimezone(context);
            // The easy layout gets no click intent for settings_button, but the visibility step
            // below still runs on it.
            views = new RemoteViews(context.getPackageName(), R.layout.keyguard_single_easy_clock_layout);
            refreshSingleEasyClock(context, views);
        } else if (isProfileOn) {
            setAutoHomeTimezone(context);
            views = new RemoteViews(context.getPackageName(), R.layout.keyguard_myprofile_layout);
            refreshMyProfile(context, views);
            Intent intent = new Intent(MYPROFILE_SETTING);
            // Tapping settings_button sends MYPROFILE_SETTING as a broadcast with request code 0
            // rather than starting an activity.
            PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
        } else if ((isDualClock) && (isNetworkRoaming == true)) {
            // The dual layout is reached only when the dual-clock setting is 1 and the roaming
            // flag survived the adjustments above.
            views = new RemoteViews(context.getPackageName(), R.layout.keyguard_dual_clock_layout);
            refreshDualClock(context, views);
            Intent intent = new Intent(DUALCLOCK_SETTING);
            PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
        } else {
            setAutoHomeTimezone(context);
            views = new RemoteViews(context.getPackageName(), R.layout.keyguard_single_clock_layout);
            refreshSingleClock(context, views);
            Intent intent = new Intent(DUALCLOCK_SETTING);
            PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
        }

        // The settings button is hidden whenever the keyguard is secure, so the settings
        // broadcasts can only be sent from an insecure lock screen; if the keyguard service is
        // null, the layout's own visibility stays.
        KeyguardManager km = (KeyguardManager) context.getSystemService("keyguard");
        if (km != null) {
            if (km.isKeyguardSecure()) {
                views.setViewVisibility(R.id.settings_button, View.GONE);
            } else {
                views.setViewVisibility(R.id.settings_button, View.VISIBLE);
            }
        }
        // Travel text is applied last, on top of whichever layout was chosen, and only on builds
        // whose boolean resource enables the feature.
        if ( isTravelWallpaperFeature(context) == true) {
            refreshTravelInfoText(context, views);
        }
        return views;
    }

    /**
     * Korea ordering: dual clock wins when enabled and roaming; otherwise the home zone is
     * recorded, and profile is used only when easy mode is off, then easy clock, then single
     * clock. Unlike getRemoteView, national roaming is never ignored here. Example: dual clock on,
     * roaming, easy mode on gives the dual layout here but the easy layout in getRemoteView.
     */
    public static RemoteViews getRemoteViewKor(Context context) {
        boolean isDualClock = Settings.System.getInt(context.getContentResolver(), "dualclock_menu_settings", 0) == 1;
        boolean isProfileOn = Settings.System.getInt(context.getContentResolver(), "my_profile_enabled", 1) == 1;
        boolean isEasyUxOn = Settings.System.getInt(context.getContentResolver(), "easy_mode_switch", 1) != 1;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
        boolean isNetworkRoaming = mTelephonyManager.isNetworkRoaming();

        if (KeyguardWidgetProperties.isCTCFeature()) {
            isNetworkRoaming = KeyguardWidgetProperties.isNetworkRoamingWithDuos(context);
        }

        RemoteViews views;
        // The roaming flag here is the raw telephony value, or the multi-SIM value under the CTC
        // feature.
        if ((isDualClock) && (isNetworkRoaming == true)) {
            views = new RemoteViews(context.getPackageName(), R.layout.keyguard_dual_clock_layout);
            refreshDualClock(context, views);
            Intent intent = new Intent(DUALCLOCK_SETTING);
            PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
        } else {
            // Recorded for every non-dual layout, the easy one included, before the branch below.
            setAutoHomeTimezone(context);
            // The !isEasyUxOn test gives easy mode priority over profile, the same outcome
            // getRemoteView reaches by checking easy mode first.
            if ((isProfileOn) && (!isEasyUxOn)) {
                views = new RemoteViews(context.getPackageName(), R.layout.keyguard_myprofile_layout);
                refreshMyProfile(context, views);
                Intent intent = new Intent(MYPROFILE_SETTING);
                PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
            } else if (isEasyUxOn) {
                views = new RemoteViews(context.getPackageName(), R.layout.keyguard_single_easy_clock_layout);
                refreshSingleEasyClock(context, views);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.keyguard_single_clock_layout);
                refreshSingleClock(context, views);
                Intent intent = new Intent(DUALCLOCK_SETTING);
                PendingIntent settingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.settings_button, settingIntent);
            }
        }

        KeyguardManager km = (KeyguardManager) context.getSystemService("keyguard");
        if (km != null) {
            if (km.isKeyguardSecure()) {
                views.setViewVisibility(R.id.settings_button, View.GONE);
            } else {
                views.setViewVisibility(R.id.settings_button, View.VISIBLE);
            }
        }

        if ( isTravelWallpaperFeature(context) == true) {
            refreshTravelInfoText(context, views);
        }
        return views;
    }

    /**
     * Fills the profile layout. The profile text is drawn into a bitmap with the chosen typeface,
     * color and size, followed by the date, the image clock from refreshClock, owner info on Korea
     * builds, and the alarm line. If no typeface can be obtained, the method returns early and
     * leaves all of these unset.
     */
    private static void refreshMyProfile(Context context, RemoteViews views) {
        // Default size before density scaling in buildTextBitmap; at density 2.0 the value 46
        // becomes 92 pixels.
        float profileSize = 46.0F;
        // Text color defaults to -1 and background color to 0 when the settings are absent.
        int profileColor = Settings.System.getInt(context.getContentResolver(), "my_profile_text_color", -1);
        int profileBgColor = Settings.System.getInt(context.getContentResolver(), "my_profile_background_color", 0);
        String profile = Settings.System.getString(context.getContentResolver(), "my_profile_information");
        // A null profile, or outside Japan one equal to mDefaultProfile, is replaced by the
        // localized default string.
        if ((profile == null) || ((mDefaultProfile.equals(profile)) && (!KeyguardWidgetProperties.isJapanFeature()))) {
            profile = context.getString(R.string.default_profile_string);
        }
        String storedSize = Settings.System.getString(context.getContentResolver(), "my_profile_text_size");
        if (storedSize != null) {
            // The stored size is a decimal string such as "38.5"; a string that is not a number
            // makes parseFloat throw out of the whole refresh.
            profileSize = Float.parseFloat(storedSize);
        }
        String font_pkg = Settings.System.getString(context.getContentResolver(), "my_profile_font_package");
        String font_file = Settings.System.getString(context.getContentResolver(), "my_profile_font_filename");

        // The typeface is reloaded only when both settings exist and at least one differs from the
        // cached pair; if either setting is null, the cached typeface is kept.
        if ((font_pkg != null) && (font_file != null) && ((!font_pkg.equals(mFontPackage)) || (!font_file.equals(mFontFile)))) {
            mTypeFace = KeyguardWidgetUtils.getTypeface(context, font_pkg, font_file);
            mFontPackage = font_pkg;
            mFontFile = font_file;
            Log.secD("KeyguardClockWidgetProvider", "Set typeFace to " + mFontPackage + " path: " + mFontFile);
        }

        // Covers the first refresh without font settings and a load that returned null. The
        // default is then cached in mTypeFace, while mFontPackage and mFontFile still name the
        // requested font, so no reload happens until a setting changes.
        if (mTypeFace == null) {
            mTypeFace = KeyguardWidgetUtils.getDefaultTypeface(context);
            if (mTypeFace == null) {
                return;
            }
        }

        int target_profile = R.id.profile_field;
        views.setImageViewBitmap(target_profile, buildTextBitmap(context, profile, profileColor, profileSize, mTypeFace));
        // The content description carries the raw text, because the bitmap has no readable text of
        // its own.
        views.setContentDescription(target_profile, profile);
        // The background color is applied through a reflected setBackgroundColor call on the
        // container.
        views.setInt(R.id.profile_container, "setBackgroundColor", profileBgColor);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        views.setTextViewText(R.id.profile_date, getDateFormat(context, calendar));

        // Both toggles default to shown when the setting is absent.
        boolean isClockOn = Settings.System.getInt(context.getContentResolver(), "show_clock", 1) == 1;
        boolean isDateOn = Settings.System.getInt(context.getContentResolver(), "lock_screen_date_and_year", 1) == 1;

        if (isDateOn) {
            views.setViewVisibility(R.id.profile_date, View.VISIBLE);
            views.setContentDescription(R.id.profile_date, getDateDescription(context));
        } else {
            views.setViewVisibility(R.id.profile_date, View.GONE);
        }

        if (isClockOn) {
            // refreshClock also sets profile_date's description to the current date text, even
            // when the date is hidden.
            refreshClock(context, views);
            views.setViewVisibility(R.id.keyguard_clock, View.VISIBLE);
            views.setContentDescription(R.id.keyguard_clock, getTimeDescription(context));
        } else {
            views.setViewVisibility(R.id.keyguard_clock, View.GONE);
        }
        // Owner info is written here only on Korea builds; other builds leave owner_info_text as
        // the layout defines it.
        if (KeyguardWidgetProperties.isKoreaFeature()) {
            views.setTextViewText(R.id.owner_info_text, getOwnerInfo(context));
        }
        refreshAlarm(context, views);
    }

    /**
     * Fills the single-clock layout from one reading of the current time: digit images, am/pm,
     * date text and visibility, owner info, alarm, and spoken descriptions.
     */
    public static void refreshSingleClock(Context context, RemoteViews views) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        String hourFormat;
        // kk gives 01 to 24 with two digits, and h gives 1 to 12 without a leading zero, so the
        // hour string is one or two digits long. For example, 9:05 pm gives "9" in 12-hour mode
        // and "21" in 24-hour mode.
        if (DateFormat.is24HourFormat(context)) {
            hourFormat = "kk";
        } else {
            hourFormat = "h";
        }
        CharSequence hourTime = DateFormat.format(hourFormat, calendar);
        CharSequence minTime = DateFormat.format("mm", calendar);
        Slog.d("KeyguardClockWidgetProvider", "refreshSingleClock :{Home} Hour = " + hourTime + ", Min = " + minTime);
        convertSingleClockTimeToImage(context, views, hourTime, minTime);

        setAmPm(context, views, R.id.ampm, calendar);

        views.setTextViewText(R.id.date, getDateFormat(context, calendar));

        // The owner info size comes from an integer resource kept for this layout; the dual layout
        // uses a different one.
        int ownerInfoSize = context.getResources().getInteger(R.integer.def_ownerinfosingleclock);

        views.setTextViewTextSize(R.id.owner_info_text, TypedValue.COMPLEX_UNIT_DIP, ownerInfoSize);
        views.setTextViewText(R.id.owner_info_text, getOwnerInfo(context));

        // The date toggle defaults to shown; hiding it leaves the formatted text set but not
        // displayed.
        boolean isDateOn = Settings.System.getInt(context.getContentResolver(), "lock_screen_date_and_year", 1) == 1;
        if (isDateOn) {
            views.setViewVisibility(R.id.date, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.date, View.GONE);
        }
        refreshAlarm(context, views);

        // Descriptions come from a separate reading of the clock, not from calendar, so at a
        // minute boundary they can differ by one minute from the images.
        views.setContentDescription(R.id.keyguard_single_clock_time, getTimeDescription(context));
        views.setContentDescription(R.id.date, getDateDescription(context));
    }

    /**
     * Easy-mode counterpart of refreshSingleClock: it always uses the large digit images, fills
     * the easy_ ids, and has no date visibility toggle or owner info size.
     */
    public static void refreshSingleEasyClock(Context context, RemoteViews views) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The same 12/24-hour rule as the single clock decides whether the hour string is one or
        // two digits long.
        CharSequence hourTime = DateFormat.format(DateFormat.is24HourFormat(context) ? "kk" : "h", calendar);
        CharSequence minTime = DateFormat.format("mm", calendar);
        Slog.d("KeyguardClockWidgetProvider", "refreshSingleClock :{Home} Hour = " + hourTime + ", Min = " + minTime);
        convertSingleEasyClockTimeToImage(context, views, hourTime, minTime);

        setAmPm(context, views, R.id.easy_ampm, calendar);

        views.setTextViewText(R.id.easy_date, getDateFormat(context, calendar));
        views.setTextViewTextSize(R.id.easy_ampm, TypedValue.COMPLEX_UNIT_DIP, context.getResources().getInteger(R.integer.def_easyampmsize));

        views.setTextViewText(R.id.owner_info_text, getOwnerInfo(context));
        refreshAlarm(context, views);

        // The spoken time and date are read from the clock again here, independent of calendar.
        views.setContentDescription(R.id.keyguard_single_easy_clock_time, getTimeDescription(context));
        views.setContentDescription(R.id.easy_date, getDateDescription(context));
    }

    /**
     * Turns hour and minute strings into per-digit image resources sized by the clock-size
     * setting. Each table is indexed by digit value 0 to 9, with index 10 as the separator and
     * index 11 as the alternate glyph used whenever the leading hour digit is 1. Example: hour
     * "10" and minute "05" give hour01 index 11, hour02 index 0, minute01 index 0 and minute02
     * index 5.
     */
    public static void convertSingleClockTimeToImage(Context context, RemoteViews views, CharSequence hourTime, CharSequence minTime) {
        int[] unlock_clock_small_drawables = {R.drawable.lockscreen_time_small_0, R.drawable.lockscreen_time_small_1,
                R.drawable.lockscreen_time_small_2, R.drawable.lockscreen_time_small_3, R.drawable.lockscreen_time_small_4,
                R.drawable.lockscreen_time_small_5, R.drawable.lockscreen_time_small_6, R.drawable.lockscreen_time_small_7,
                R.drawable.lockscreen_time_small_8, R.drawable.lockscreen_time_small_9, R.drawable.lockscreen_time_small_dot,
                R.drawable.lockscreen_time_small_1_1};

        int[] unlock_clock_normal_drawables = {R.drawable.lockscreen_time_normal_0, R.drawable.lockscreen_time_normal_1,
                R.drawable.lockscreen_time_normal_2, R.drawable.lockscreen_time_normal_3, R.drawable.lockscreen_time_normal_4,
                R.drawable.lockscreen_time_normal_5, R.drawable.lockscreen_time_normal_6, R.drawable.lockscreen_time_normal_7,
                R.drawable.lockscreen_time_normal_8, R.drawable.lockscreen_time_normal_9, R.drawable.lockscreen_time_normal_dot,
                R.drawable.lockscreen_time_normal_1_1};

        int[] unlock_clock_large_drawables = {R.drawable.lockscreen_time_large_0, R.drawable.lockscreen_time_large_1,
                R.drawable.lockscreen_time_large_2, R.drawable.lockscreen_time_large_3, R.drawable.lockscreen_time_large_4,
                R.drawable.lockscreen_time_large_5, R.drawable.lockscreen_time_large_6, R.drawable.lockscreen_time_large_7,
                R.drawable.lockscreen_time_large_8, R.drawable.lockscreen_time_large_9, R.drawable.lockscreen_time_large_dot,
                R.drawable.lockscreen_time_large_1_1};

        int[] target_resources=null;
        int smallSize = context.getResources().getInteger(R.integer.def_singleclocktime_small);
        int normalSize = context.getResources().getInteger(R.integer.def_singleclocktime_normalSize);
        int largeSize = context.getResources().getInteger(R.integer.def_singleclocktime_largeSize);

        // Clock size setting: 0 small, 1 normal, 2 large, and any other value falls back to
        // normal; the am/pm text size follows the chosen set.
        int clockSize = Settings.System.getInt(context.getContentResolver(), "lock_screen_clock_size", 1);
        Log.secD("KeyguardClockWidgetProvider", "convertSingleClockTimeToImage :{Home} Hour = "+ hourTime + ", hourTime.length() = "+ hourTime.length());
        switch (clockSize) {
            case 0:
                target_resources = unlock_clock_small_drawables;
                views.setTextViewTextSize(R.id.ampm, TypedValue.COMPLEX_UNIT_DIP, smallSize);
                break;
            case 1:
                target_resources = unlock_clock_normal_drawables;
                views.setTextViewTextSize(R.id.ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);
                break;
            case 2:
                target_resources = unlock_clock_large_drawables;
                views.setTextViewTextSize(R.id.ampm, TypedValue.COMPLEX_UNIT_DIP, largeSize);
                break;

            default:
                target_resources = unlock_clock_normal_drawables;
                views.setTextViewTextSize(R.id.ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);

        }

        // Each character is parsed as one decimal digit, so a non-digit character throws; the
        // minute string must have at least two digits, because indices 0 and 1 are read below.
        int[] choiceHourNumber = new int[hourTime.length()];
        int[] choiceMinNumber = new int[minTime.length()];
        for (int i = 0; i < hourTime.length(); i++) {
            choiceHourNumber[i] = Integer.parseInt(String.valueOf(hourTime.charAt(i)));
        }
        for (int i = 0; i < minTime.length(); i++) {
            choiceMinNumber[i] = Integer.parseInt(String.valueOf(minTime.charAt(i)));
        }
        // A one-digit hour hides the first slot and puts its digit in the second. For example, "9"
        // hides hour01 and shows index 9 in hour02, while "1" uses index 11 there.
        if (hourTime.length() == 1) {
            views.setViewVisibility(R.id.hour01, View.GONE);
            if(choiceHourNumber[0] == 1) {
                views.setImageViewResource(R.id.hour02, target_resources[11]);
            } else {
                views.setImageViewResource(R.id.hour02, target_resources[choiceHourNumber[0]]);
            }
        } else {
            views.setViewVisibility(R.id.hour01, View.VISIBLE);
            // The alternate glyph replaces a 1 only in the leading hour position; a 1 in hour02 or
            // in the minutes uses index 1.
            if (choiceHourNumber[0] == 1) {
            views.setImageViewResource(R.id.hour01, target_resources[11]);
            } else {
            views.setImageViewResource(R.id.hour01, target_resources[choiceHourNumber[0]]);
            }
            views.setImageViewResource(R.id.hour02, target_resources[choiceHourNumber[1]]);
        }

        // The separator image is set on every refresh, although it never depends on the time.
        views.setImageViewResource(R.id.colon, target_resources[10]);
        views.setImageViewResource(R.id.minute01, target_resources[choiceMinNumber[0]]);
        views.setImageViewResource(R.id.minute02, target_resources[choiceMinNumber[1]]);

        refreshAlarm(context, views);
    }

    /**
     * Easy-mode digit mapping with one fixed large set and no size setting. This table has 11
     * entries: index 10 holds the glyph for a leading 1 and there is no separator entry, so no
     * colon image is set. Example: "12" and "30" give easy_hour01 index 10, easy_hour02 index 2,
     * and minutes indices 3 and 0.
     */
    public static void convertSingleEasyClockTimeToImage(Context context, RemoteViews views, CharSequence hourTime, CharSequence minTime) {
        int[] unlock_clock_normal_drawables = {R.drawable.lockscreen_time_large_0, R.drawable.lockscreen_time_large_1,
                R.drawable.lockscreen_time_large_2, R.drawable.lockscreen_time_large_3, R.drawable.lockscreen_time_large_4,
                R.drawable.lockscreen_time_large_5, R.drawable.lockscreen_time_large_6, R.drawable.lockscreen_time_large_7,
                R.drawable.lockscreen_time_large_8, R.drawable.lockscreen_time_large_9, R.drawable.lockscreen_time_large_1_1};

        int[] choiceHourNumber = new int[hourTime.length()];
        int[] choiceMinNumber = new int[minTime.length()];
        for (int i = 0; i < hourTime.length(); i++) {
            choiceHourNumber[i] = Integer.parseInt(String.valueOf(hourTime.charAt(i)));
        }
        for (int i = 0; i < minTime.length(); i++) {
            choiceMinNumber[i] = Integer.parseInt(String.valueOf(minTime.charAt(i)));
        }
        if (hourTime.length() == 1) {
            views.setViewVisibility(R.id.easy_hour01, View.GONE);
            if(choiceHourNumber[0] == 1) {
            views.setImageViewResource(R.id.easy_hour02, unlock_clock_normal_drawables[10]);
            } else {
            views.setImageViewResource(R.id.easy_hour02, unlock_clock_normal_drawables[choiceHourNumber[0]]);
            }
        } else {
            views.setViewVisibility(R.id.easy_hour01, View.VISIBLE);
            if (choiceHourNumber[0] == 1) {
                views.setImageViewResource(R.id.easy_hour01, unlock_clock_normal_drawables[10]);
            } else {
                views.setImageViewResource(R.id.easy_hour01, unlock_clock_normal_drawables[choiceHourNumber[0]]);
            }
            views.setImageViewResource(R.id.easy_hour02, unlock_clock_normal_drawables[choiceHourNumber[1]]);
        }
        // The minute string must have two digits; "mm" from the callers always provides them.
        views.setImageViewResource(R.id.easy_minute01, unlock_clock_normal_drawables[choiceMinNumber[0]]);
        views.setImageViewResource(R.id.easy_minute02, unlock_clock_normal_drawables[choiceMinNumber[1]]);
        refreshAlarm(context, views);
    }

    /**
     * Fills both halves of the dual layout. Home time comes from the stored home zone and roaming
     * time from the device's default zone, each with digit images, spoken time and date
     * descriptions, am/pm and date text, followed by the alarm line and owner info.
     */
    public static void refreshDualClock(Context context, RemoteViews views) {
        String autoHomeTimeZoneId = Settings.System.getString(context.getContentResolver(), "homecity_timezone");
        Calendar homeCalendar = Calendar.getInstance();
        Calendar roamingCalendar = Calendar.getInstance();
        // With a stored zone id, the home calendar is created in that zone at the current time;
        // without one, both calendars use the default zone and show the same time.
        // TimeZone.getTimeZone gives GMT for an id it does not recognize.
        if ((autoHomeTimeZoneId != null)) {
            homeCalendar = Calendar.getInstance(TimeZone.getTimeZone(autoHomeTimeZoneId));
            // When isSktModel() is true and the stored zone is exactly "Asia/Seoul", the
            // Seoul-specific home label replaces the generic one.
            if (KeyguardWidgetProperties.isSktModel() && "Asia/Seoul".equals(autoHomeTimeZoneId)) {
                views.setTextViewText(R.id.home_locale, context.getString(R.string.keyguard_dualclock_home_Seoul));
            } else {
                views.setTextViewText(R.id.home_locale, context.getString(R.string.keyguard_dualclock_home));
            }
        } else {
            homeCalendar.setTimeInMillis(System.currentTimeMillis());
            views.setTextViewText(R.id.home_locale, context.getString(R.string.keyguard_dualclock_home));
        }
        roamingCalendar.setTimeInMillis(System.currentTimeMillis());
        // Roaming label: the Korea-specific string under isSktModel(), an empty string under
        // isATTFeature(), and the generic string otherwise.
        if (KeyguardWidgetProperties.isSktModel()) {
            views.setTextViewText(R.id.roaming_locale, context.getString(R.string.keyguard_dualclock_roaming_Korea));
        } else if (KeyguardWidgetProperties.isATTFeature()) {
            views.setTextViewText(R.id.roaming_locale, "");
        } else {
            views.setTextViewText(R.id.roaming_locale, context.getString(R.string.keyguard_dualclock_roaming));
        }

        // One pattern serves both clocks, so home and roaming always share the 12- or 24-hour
        // style.
        String hourFormat;
        if (DateFormat.is24HourFormat(context)) {
            hourFormat = "kk";
        } else {
            hourFormat = "h";
        }
        // The home pass runs first and writes only home_ ids, so the roaming pass below cannot
        // overwrite it.
        CharSequence hourTime = DateFormat.format(hourFormat, homeCalendar);
        CharSequence minTime = DateFormat.format("mm", homeCalendar);
        Log.secD("KeyguardClockWidgetProvider", "refreshDualClock :{Home} Hour = " + hourTime + ", Min = " + minTime);
        convertDualClockTimeToImage(context, views, hourTime, minTime, true);

        CharSequence timeText;
        if (DateFormat.is24HourFormat(context)) {
            hourTime = DateFormat.format("kk", homeCalendar);
            // Spoken values are parsed to integers, so leading zeros drop; 09:05 passes 9 and 5 to
            // the 24-hour string.
            timeText = context.getString(R.string.keyguard_tts_lockscreen_time_24H, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
        } else {
            hourTime = DateFormat.format("h", homeCalendar);
            // Calendar.AM_PM equal to 0 selects the am phrase; any other value selects the pm
            // phrase.
            if (homeCalendar.get(Calendar.AM_PM) == 0) {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_am, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
            } else {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_pm, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
            }
        }
        Log.secD("KeyguardClockWidgetProvider", "timeText Message = " + timeText);
        views.setContentDescription(R.id.dual_clock_home_time, timeText);

        // Descriptions use the full weekday pattern resource, while the visible date text comes
        // from getDateFormat's shorter pattern.
        String dateFormat = context.getResources().getString(R.string.full_wday_month_day_no_year);
        CharSequence dateText = DateFormat.format(dateFormat, homeCalendar);
        Log.secD("KeyguardClockWidgetProvider", "dateText Message = " + dateText.toString());
        views.setContentDescription(R.id.home_date, dateText.toString());

        // The roaming pass repeats the home steps with the default-zone calendar and reuses
        // hourFormat.
        hourTime = DateFormat.format(hourFormat, roamingCalendar);
        minTime = DateFormat.format("mm", roamingCalendar);
        Log.secD("KeyguardClockWidgetProvider", "refreshDualClock :{Roaming} Hour = " + hourTime + ", Min = " + minTime);
        convertDualClockTimeToImage(context, views, hourTime, minTime, false);
        if (DateFormat.is24HourFormat(context)) {
            hourTime = DateFormat.format("kk", roamingCalendar);
            timeText = context.getString(R.string.keyguard_tts_lockscreen_time_24H, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
        } else {
            hourTime = DateFormat.format("h", roamingCalendar);
            if (roamingCalendar.get(Calendar.AM_PM) == 0) {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_am, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
            } else {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_pm, Integer.valueOf(hourTime.toString()), Integer.valueOf(minTime.toString()));
            }
        }
        Log.secD("KeyguardClockWidgetProvider", "timeText Message = " + timeText);
        views.setContentDescription(R.id.dual_clock_local_time, timeText);
        dateText = DateFormat.format(dateFormat, roamingCalendar);
        Log.secD("KeyguardClockWidgetProvider", "dateText Message = " + dateText.toString());
        views.setContentDescription(R.id.roaming_date, dateText.toString());

        // am/pm is set from each calendar separately, so the two halves can differ; for example,
        // home can show pm on one day while roaming shows am on the next.
        setAmPm(context, views, R.id.home_ampm, homeCalendar);
        setAmPm(context, views, R.id.roaming_ampm, roamingCalendar);

        views.setTextViewText(R.id.home_date, getDateFormat(context, homeCalendar));
        views.setTextViewText(R.id.roaming_date, getDateFormat(context, roamingCalendar));

        // One setting hides or shows both dates together.
        boolean isDateOn = Settings.System.getInt(context.getContentResolver(), "lock_screen_date_and_year", 1) == 1;
        if (isDateOn) {
            views.setViewVisibility(R.id.home_date, View.VISIBLE);
            views.setViewVisibility(R.id.roaming_date, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.home_date, View.GONE);
            views.setViewVisibility(R.id.roaming_date, View.GONE);
        }

        refreshAlarm(context, views);

        // The owner info size comes from an integer resource specific to the dual layout.
        views.setTextViewTextSize(R.id.owner_info_text, TypedValue.COMPLEX_UNIT_DIP, context.getResources().getInteger(R.integer.def_ownerinfodualclock));
        views.setTextViewText(R.id.owner_info_text, getOwnerInfo(context));
    }

    /**
     * Shows the preformatted next-alarm text inside a localized sentence, or hides the line when
     * the setting is null or empty. Every layout builder reaches this method, some more than once,
     * and repeated calls set the same values.
     */
    private static void refreshAlarm(Context c, RemoteViews clock) {
        String nextAlarm = Settings.System.getString(c.getContentResolver(), "next_alarm_formatted");
        if (!TextUtils.isEmpty(nextAlarm)) {
            clock.setTextViewText(R.id.nextAlarm, c.getString(R.string.control_set_alarm_with_existing, nextAlarm));
            clock.setViewVisibility(R.id.nextAlarm, View.VISIBLE);
        } else {
            clock.setViewVisibility(R.id.nextAlarm, View.GONE);
        }
    }

    /**
     * Same digit mapping as the single clock, using the dualtime images and writing to the home_
     * or roaming_ ids depending on isHome. Both am/pm sizes are set on every call, so the roaming
     * call repeats what the home call set.
     */
    public static void convertDualClockTimeToImage(Context context, RemoteViews views, CharSequence hourTime, CharSequence minTime, boolean isHome) {
        if (isHome == true) {
            Log.secD("KeyguardClockWidgetProvider", "convertDualClockTimeToImage :[Home] hourTime = " + hourTime + ", minTime = " + minTime);
        } else {
            Log.secD("KeyguardClockWidgetProvider", "convertDualClockTimeToImage :[Roaming] hourTime = " + hourTime + ", minTime = " + minTime);
        }

        int[] smallDrawables = {R.drawable.lockscreen_dualtime_small_0, R.drawable.lockscreen_dualtime_small_1,
                R.drawable.lockscreen_dualtime_small_2, R.drawable.lockscreen_dualtime_small_3, R.drawable.lockscreen_dualtime_small_4,
                R.drawable.lockscreen_dualtime_small_5, R.drawable.lockscreen_dualtime_small_6, R.drawable.lockscreen_dualtime_small_7,
                R.drawable.lockscreen_dualtime_small_8, R.drawable.lockscreen_dualtime_small_9, R.drawable.lockscreen_dualtime_small_dot,
                R.drawable.lockscreen_dualtime_small_1_1};

        int[] normalDrawables = {R.drawable.lockscreen_dualtime_normal_0, R.drawable.lockscreen_dualtime_normal_1,
                R.drawable.lockscreen_dualtime_normal_2, R.drawable.lockscreen_dualtime_normal_3, R.drawable.lockscreen_dualtime_normal_4,
                R.drawable.lockscreen_dualtime_normal_5, R.drawable.lockscreen_dualtime_normal_6, R.drawable.lockscreen_dualtime_normal_7,
                R.drawable.lockscreen_dualtime_normal_8, R.drawable.lockscreen_dualtime_normal_9, R.drawable.lockscreen_dualtime_normal_dot,
                R.drawable.lockscreen_dualtime_normal_1_1};

        int[] largeDrawables = {R.drawable.lockscreen_dualtime_large_0, R.drawable.lockscreen_dualtime_large_1,
                R.drawable.lockscreen_dualtime_large_2, R.drawable.lockscreen_dualtime_large_3, R.drawable.lockscreen_dualtime_large_4,
                R.drawable.lockscreen_dualtime_large_5, R.drawable.lockscreen_dualtime_large_6, R.drawable.lockscreen_dualtime_large_7,
                R.drawable.lockscreen_dualtime_large_8, R.drawable.lockscreen_dualtime_large_9, R.drawable.lockscreen_dualtime_large_dot,
                R.drawable.lockscreen_dualtime_large_1_1};

        int[] target_drawables = null;
        int smallSize = context.getResources().getInteger(R.integer.def_dualclocktime_small);
        int normalSize = context.getResources().getInteger(R.integer.def_dualclocktime_normal);
        int largeSize = context.getResources().getInteger(R.integer.def_dualclocktime_large);

        // The clock-size setting is shared with the single clock: 0, 1 or 2, with any other value
        // treated as normal.
        int clockSize = Settings.System.getInt(context.getContentResolver(), "lock_screen_clock_size", 1);

        Log.secD("KeyguardClockWidgetProvider", "convertSingleClockTimeToImage :{Home} Hour = "+ hourTime + ", hourTime.length() = "+ hourTime.length());

        switch (clockSize) {
            case 0:
                target_drawables = smallDrawables;
                views.setTextViewTextSize(R.id.roaming_ampm, TypedValue.COMPLEX_UNIT_DIP, smallSize);
                views.setTextViewTextSize(R.id.home_ampm, TypedValue.COMPLEX_UNIT_DIP, smallSize);
                break;
            case 1:
                target_drawables = normalDrawables;
                views.setTextViewTextSize(R.id.roaming_ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);
                views.setTextViewTextSize(R.id.home_ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);
                break;
            case 2:
                target_drawables = largeDrawables;
                views.setTextViewTextSize(R.id.roaming_ampm, TypedValue.COMPLEX_UNIT_DIP, largeSize);
                views.setTextViewTextSize(R.id.home_ampm, TypedValue.COMPLEX_UNIT_DIP, largeSize);
                break;
            default:
                target_drawables = normalDrawables;
                views.setTextViewTextSize(R.id.roaming_ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);
                views.setTextViewTextSize(R.id.home_ampm, TypedValue.COMPLEX_UNIT_DIP, normalSize);
        }


        // As in the single clock, every character must be a digit and the minute string needs two
        // of them.
        int[] hourNumber = new int[hourTime.length()];
        int[] minNumber = new int[minTime.length()];
        for (int i = 0; i < hourTime.length(); i++) {
            hourNumber[i] = Integer.parseInt(String.valueOf(hourTime.charAt(i)));
        }
        for (int i = 0; i < minTime.length(); i++) {
            minNumber[i] = Integer.parseInt(String.valueOf(minTime.charAt(i)));
        }
        // Only the target ids differ between the branches; the digit indices and the leading-1
        // rule are identical.
        if (isHome == true) {
            if (hourTime.length() == 1) {
                views.setViewVisibility(R.id.home_hour01, View.GONE);
                if (hourNumber[0] == 1) {
                    views.setImageViewResource(R.id.home_hour02, target_drawables[11]);
                } else {
                    views.setImageViewResource(R.id.home_hour02, target_drawables[hourNumber[0]]);
                }
            } else {
                views.setViewVisibility(R.id.home_hour01, View.VISIBLE);
                if( hourNumber[0] == 1) {
                    views.setImageViewResource(R.id.home_hour01, target_drawables[11]);
                } else {
                    views.setImageViewResource(R.id.home_hour01, target_drawables[hourNumber[0]]);
                }
                views.setImageViewResource(R.id.home_hour02, target_drawables[hourNumber[1]]);
            }
            views.setImageViewResource(R.id.home_minute01, target_drawables[minNumber[0]]);
            views.setImageViewResource(R.id.home_minute02, target_drawables[minNumber[1]]);
            views.setImageViewResource(R.id.home_colon, target_drawables[10]);
        } else {
            if (hourTime.length() == 1) {
                views.setViewVisibility(R.id.roaming_hour01, View.GONE);
                if (hourNumber[0] == 1) {
                    views.setImageViewResource(R.id.roaming_hour02, target_drawables[11]);
                } else {
                    views.setImageViewResource(R.id.roaming_hour02, target_drawables[hourNumber[0]]);
                }
            } else {
                views.setViewVisibility(R.id.roaming_hour01, View.VISIBLE);
                if (hourNumber[0] == 1) {
                    views.setImageViewResource(R.id.roaming_hour01, target_drawables[11]);
                } else {
                    views.setImageViewResource(R.id.roaming_hour01, target_drawables[hourNumber[0]]);
                }
                views.setImageViewResource(R.id.roaming_hour02, target_drawables[hourNumber[1]]);
            }
            views.setImageViewResource(R.id.roaming_minute01, target_drawables[minNumber[0]]);
            views.setImageViewResource(R.id.roaming_minute02, target_drawables[minNumber[1]]);
            views.setImageViewResource(R.id.roaming_colon, target_drawables[10]);
        }
    }

    /**
     * Records the current default zone as home, once: only while homecity_timezone is unset, the
     * device is provisioned, and the SIM state equals 5. After that this method never changes the
     * stored value, so later zone changes do not move the home city.
     */
    private static void setAutoHomeTimezone(Context context) {
        if (Settings.System.getString(context.getContentResolver(), "homecity_timezone") == null) {
            int simState = ((TelephonyManager) context.getSystemService("phone")).getSimState();
            // If either condition fails, nothing is written, and the check runs again on the next
            // refresh that reaches this method.
            if ((isDeviceProvisioned(context)) && (simState == 5)) {
                // The id written is the zone Calendar.getInstance uses by default at this moment.
                String id = Calendar.getInstance().getTimeZone().getID();
                Settings.System.putString(context.getContentResolver(), "homecity_timezone", id);
                Log.secD("KeyguardClockWidgetProvider", "setAutoHomeTimezone : homecity_timezone - " + id);
            }
        }
    }

    /**
     * The device counts as provisioned when the global flag holds any nonzero value; an absent
     * flag counts as not provisioned.
     */
    private static boolean isDeviceProvisioned(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0;
    }

    /**
     * Returns the current user's owner text, or null when the owner-info toggle is 0. The toggle
     * defaults to enabled, and the text itself is null when it was never stored.
     */
    private static String getOwnerInfo(Context context) {
        ContentResolver res = context.getContentResolver();
        // -2 is the current user
        int ownerInfoEnabled = Settings.Secure.getIntForUser(res, "lock_screen_owner_info_enabled", 1, -2);
        String info = null;

        if (ownerInfoEnabled != 0) {
            info = Settings.Secure.getStringForUser(res, "lock_screen_owner_info", -2);
        }
        return info;
    }
    /**
     * Picks an abbreviated date pattern resource and formats calendar with it. Korea builds always
     * use one pattern; otherwise the year-first and month-first settings share one resource, and
     * the day-first setting uses another. Any other setting, null included, leaves the pattern
     * empty, so the result is empty text.
     */
    private static CharSequence getDateFormat(Context context, Calendar calendar) {
        CharSequence strDate = "";
        String dateSetting = Settings.System.getString(context.getContentResolver(), "date_format");

        if (KeyguardWidgetProperties.isKoreaFeature()) {
            strDate = context.getString(R.string.abbrev_wday_abbrev_month_day_no_year);
        } else if (("yyyy-MM-dd".equals(dateSetting)) || ("MM-dd-yyyy".equals(dateSetting))) {
            strDate = context.getString(R.string.abbrev_wday_abbrev_full_month_day_no_year);
        } else if ("dd-MM-yyyy".equals(dateSetting)) {
            strDate = context.getString(R.string.abbrev_wday_day_abbrev_full_month_no_year);
        }

        // With a null calendar the pattern itself is returned unformatted; every caller shown
        // passes a calendar.
        return calendar != null ? DateFormat.format(strDate, calendar) : strDate;
    }

    /**
     * In 12-hour mode, shows the localized am or pm string in upper case, chosen by Calendar.AM_PM
     * being 0; in 24-hour mode, hides the view.
     */
    private static void setAmPm(Context context, RemoteViews views, int ampmId, Calendar calendar) {
        if (!DateFormat.is24HourFormat(context)) {
            String ampm;
            if (calendar.get(Calendar.AM_PM) == 0) {
                ampm = context.getString(R.string.am).toUpperCase();
            } else {
                ampm = context.getString(R.string.pm).toUpperCase();
            }
            // The view is made visible explicitly, because an earlier 24-hour refresh may have
            // hidden it.
            views.setViewVisibility(ampmId, View.VISIBLE);
            views.setTextViewText(ampmId, ampm);
        } else {
            views.setViewVisibility(ampmId, View.GONE);
        }
    }

    /**
     * Builds the spoken time from a fresh reading of the clock in the default zone. HH gives 00 to
     * 23 and hh gives 01 to 12, both parsed to integers; for example, 00:07 in 24-hour mode passes
     * 0 and 7, and 12:30 am in 12-hour mode passes 12 and 30 to the am string. Unlike the kk
     * digits, midnight is 0 here.
     */
    public static String getTimeDescription(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        String timeText;

        if (DateFormat.is24HourFormat(context)) {
            String hour = new SimpleDateFormat("HH").format(c.getTime());
            String minute = new SimpleDateFormat("mm").format(c.getTime());
            timeText = context.getString(R.string.keyguard_tts_lockscreen_time_24H, Integer.valueOf(hour), Integer.valueOf(minute));
        } else {
            String hour = new SimpleDateFormat("hh").format(c.getTime());
            String minute = new SimpleDateFormat("mm").format(c.getTime());
            if (c.get(Calendar.AM_PM) == 0) {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_am, Integer.valueOf(hour), Integer.valueOf(minute));
            } else {
                timeText = context.getString(R.string.keyguard_tts_lockscreen_time_pm, Integer.valueOf(hour), Integer.valueOf(minute));
            }
        }
        Slog.d("KeyguardClockWidgetProvider", "desc Message = " + timeText);
        return timeText;
    }

    /**
     * Spoken date for the current moment in the default zone, using the full weekday pattern
     * resource.
     */
    public static String getDateDescription(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System .currentTimeMillis());
        String dateText = context.getResources().getString(R.string.full_wday_month_day_no_year);
        CharSequence dateDescriptionText = DateFormat.format(dateText, c);
        String desc = dateDescriptionText.toString();
        Log.secD("KeyguardClockWidgetProvider", "desc Message = " + desc);
        return desc;
    }

    /**
     * Renders one line of text into a new bitmap sized from integer resources scaled by display
     * density; for example, width 300 at density 2.0 gives 600 pixels. The text is centered
     * vertically and aligned to the right edge when hasRTLChar finds a matching code point,
     * otherwise to the left edge. Text wider than the bitmap is cut off at its bounds.
     */
    public static Bitmap buildTextBitmap(Context context, String text, int color, float textSize, Typeface typeface) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int bitmapHeight = (int) (context.getResources().getInteger(R.integer.def_bitmap_height) * density);
        int bitmapWidth = (int) (context.getResources().getInteger(R.integer.def_bitmap_width) * density);
        // Shadow radius and vertical offset are taken as raw pixel values from resources, without
        // the density scaling applied to the bitmap size and the text size.
        int shadowSize = context.getResources().getInteger(R.integer.def_shadowSize);
        int shandowDy = context.getResources().getInteger(R.integer.def_shadowDy);

        // A new bitmap is allocated on every call; nothing here reuses or recycles the previous
        // one.
        Bitmap textBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas.freeTextLayoutCaches();
        Canvas textCanvas = new Canvas(textBitmap);
        Paint textPaint = new Paint();

        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        // The shadow is black with alpha 0x99 and is offset only vertically.
        textPaint.setShadowLayer(shadowSize, 0, shandowDy, 0x99000000);
        textPaint.setTextSize(textSize * density);

        int startX = 0;
        // For right-aligned text, startX at the bitmap width makes the text end at the right edge.
        if (hasRTLChar(text)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            startX = bitmapWidth;
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
            startX = 0;
        }

        // Baseline that centers the glyphs vertically. Ascent is negative, so for a 100-pixel
        // canvas with ascent -40 and descent 10 the baseline is 50 - (-30)/2 = 65.
        int startY = (int) (textCanvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2.0F);
        textCanvas.drawText(text, startX, startY, textPaint);
        return textBitmap;
    }

    /**
     * Fills the image clock inside the profile layout from one reading of the current time, with
     * its am/pm, date visibility and descriptions. The text of text_date is not set here.
     */
    public static void refreshClock(Context context, RemoteViews views) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Log.secD("KeyguardClockWidgetProvider", "refreshClock");

        String hourFormat = DateFormat.is24HourFormat(context) ? "kk" : "h";
        CharSequence hourTime = DateFormat.format(hourFormat, calendar);
        CharSequence minTime = DateFormat.format("mm", calendar);
        // The date toggle defaults to shown.
        boolean showDate = Settings.System.getInt(context.getContentResolver(), "lock_screen_date_and_year", 1) == 1;

        Slog.d("KeyguardClockWidgetProvider", "refreshSingleClock :{Home} Hour = " + hourTime + ", Min = " + minTime);
        convertClockTimeToImage(context, views, hourTime, minTime);

        setAmPm(context, views, R.id.clock_ampm, calendar);

        if (showDate) {
            views.setViewVisibility(R.id.text_date, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.text_date, View.GONE);
        }

        views.setContentDescription(R.id.keyguard_clock, getTimeDescription(context));
        views.setContentDescription(R.id.profile_date, getDateDescription(context));
    }

    /**
     * Digit mapping for the profile layout's clock, always with one image set and the large am/pm
     * size. The indices follow the other tables: 0 to 9 for digits, 10 for the separator, and 11
     * for the glyph that replaces a leading 1.
     */
    public static void convertClockTimeToImage(Context context, RemoteViews views, CharSequence hourTime, CharSequence minTime) {
        int[] drawables = {R.drawable.pattern_lockscreen_time_0, R.drawable.pattern_lockscreen_time_1, R.drawable.pattern_lockscreen_time_2,
                R.drawable.pattern_lockscreen_time_3, R.drawable.pattern_lockscreen_time_4,R.drawable.pattern_lockscreen_time_5,
                R.drawable.pattern_lockscreen_time_6, R.drawable.pattern_lockscreen_time_7, R.drawable.pattern_lockscreen_time_8,
                R.drawable.pattern_lockscreen_time_9, R.drawable.pattern_lockscreen_time_dot, R.drawable.pattern_lockscreen_time_1_1};
        int largeSize = context.getResources().getInteger(R.integer.def_clocktime_large);
        Log.secD("TAG", "convertClockTimeToImage");
        Log.secD("KeyguardClockWidgetProvider", "convertSingleClockTimeToImage :{Home} Hour = " + hourTime + ", hourTime.length() = " + hourTime.length());

        views.setTextViewTextSize(R.id.clock_ampm, TypedValue.COMPLEX_UNIT_DIP, largeSize);

        int[] hourNumber = new int[hourTime.length()];
        int[] minNumber = new int[minTime.length()];
        for (int i = 0; i < hourTime.length(); i++) {
            hourNumber[i] = Integer.parseInt(String.valueOf(hourTime.charAt(i)));
        }
        for (int i = 0; i < minTime.length(); i++) {
            minNumber[i] = Integer.parseInt(String.valueOf(minTime.charAt(i)));
        }

        // The same one-digit rule as the other clocks: "7" hides clock_hour01 and shows index 7 in
        // clock_hour02.
        if (hourTime.length() == 1) {
            views.setViewVisibility(R.id.clock_hour01, View.GONE);
            if (hourNumber[0] == 1) {
                views.setImageViewResource(R.id.clock_hour02, drawables[11]);
            } else {
                views.setImageViewResource(R.id.clock_hour02, drawables[hourNumber[0]]);
            }
        } else {
            views.setViewVisibility(R.id.clock_hour01, View.VISIBLE);
            if( hourNumber[0] == 1) {
                views.setImageViewResource(R.id.clock_hour01, drawables[11]);
            } else {
                views.setImageViewResource(R.id.clock_hour01, drawables[hourNumber[0]]);
            }
            views.setImageViewResource(R.id.clock_hour02, drawables[hourNumber[1]]);
        }

        views.setImageViewResource(R.id.clock_colon, drawables[10]);
        views.setImageViewResource(R.id.clock_minute01, drawables[minNumber[0]]);
        views.setImageViewResource(R.id.clock_minute02, drawables[minNumber[1]]);
    }

    /**
     * Returns true as soon as one code point falls within 1424 to 1535 inclusive; null and empty
     * strings give false. The loop advances one char at a time, so for a surrogate pair the low
     * surrogate is also tested, and it lies outside that range.
     */
    public static boolean hasRTLChar(String string) {
        boolean result = false;
        int testChar;

        if (string != null) {
            int stringLength = string.length();
            for (int i = 0; i < stringLength; i++) {
                testChar = string.codePointAt(i);
                if ((testChar < 1424) || (testChar > 1535)) {
                    continue;
                }
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * When a travel wallpaper is in place, shows location_name if it is non-empty; if it is empty,
     * the view keeps its current visibility. Without a travel wallpaper, the text is hidden.
     */
    private static void refreshTravelInfoText(Context context, RemoteViews views) {
        if (isTravelWallpaperSet(context) == true) {
            String locationName = Settings.System.getString(context.getContentResolver(), "location_name");
            if ((locationName != null) && (!locationName.isEmpty())) {
                views.setTextViewText(R.id.keyguard_unlock_view_travel_text, locationName);
                views.setViewVisibility(R.id.keyguard_unlock_view_travel_text, View.VISIBLE);
            }
        } else {
            views.setViewVisibility(R.id.keyguard_unlock_view_travel_text, View.GONE);
        }
    }

    /**
     * True only when the lock-screen wallpaper path contains the travel images directory and
     * points to an existing regular file; a null or empty path gives false.
     */
    private static boolean isTravelWallpaperSet(Context context) {
        String wallpaperPath = Settings.System.getString(context.getContentResolver(), "lockscreen_wallpaper_path");
        if ((wallpaperPath != null) && (wallpaperPath.isEmpty() == false)) {
            final String TRAVEL_WALLPAPER_PATH = "/data/data/com.samsung.android.service.travel/files/images/";
            if (wallpaperPath.contains(TRAVEL_WALLPAPER_PATH) && hasFile(wallpaperPath) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks that the path exists and is a regular file, so a directory gives false; both outcomes
     * are logged with the path.
     */
    private static boolean hasFile(String filePath) {
        File file = new File(filePath);
        boolean isHasFile;
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            Log.d("KeyguardClockWidgetProvider", "Not exist File("+filePath+")");
            isHasFile = false;
        } else {
            Log.d("KeyguardClockWidgetProvider", "exist File("+filePath+")");
            isHasFile = true;
        }
        return isHasFile;
    }

    /**
     * Resource switch read on every refresh; when it is false, neither layout builder touches the
     * travel text view.
     */
    private static boolean isTravelWallpaperFeature(Context context) {
        return context.getResources().getBoolean(R.bool.config_travel_wallpaper_support);
    }
}
