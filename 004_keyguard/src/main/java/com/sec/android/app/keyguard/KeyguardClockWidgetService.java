/*
 * Keeps the lock-screen clock widgets current by calling KeyguardClockWidgetProvider.updateWidgets
 * when time, date, locale, user or screen state changes, or when any of a list of clock, profile,
 * owner-info and format settings changes. Broadcasts arrive at one receiver, which also opens two
 * settings screens on request. Settings changes arrive at a content observer that posts a
 * coalesced message to a handler. A second observer turns date_format changes into a broadcast
 * that the same receiver listens for. onCreate makes all registrations, onDestroy removes them,
 * and onStartCommand keeps the service sticky and in the foreground.
 */
package com.sec.android.app.keyguard;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Slog;
import android.util.secutil.Log;

public class KeyguardClockWidgetService extends Service {

    private DateFormatObserver mDateFormatObserver;

    /**
     * Serves both registered filters. Every branch except the two settings actions ends in a
     * widget refresh, and the minute tick is the only one that can skip it.
     */
    private BroadcastReceiver mDigitalClockReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Slog.d("KeyguardClockWidgetService", "onReceive action=" + action);
                if (action.equals("com.sec.android.app.keyguard.RunProfileSettings")) {
                    final Intent settingintent = new Intent(Intent.ACTION_MAIN);
                    settingintent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.myprofile.MyProfileActivity"));
                    // The receiver's context is not an Activity, so startActivity needs the
                    // new-task flag to launch from here.
                    settingintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingintent.putExtra("direct_lockscren", true);
                    Log.secD("KeyguardClockWidgetService", "run profile");
                    context.startActivity(settingintent);
                } else if (action.equals("com.sec.android.app.keyguard.RunClockSettings")) {
                    final Intent settingintent = new Intent(Intent.ACTION_MAIN);
                    settingintent.setClassName("com.android.settings",
                            "com.android.settings.Settings$ClockWidgetActivity");
                    settingintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingintent.putExtra("direct_lockscren", true);
                    Log.secD("KeyguardClockWidgetService", "run clock");
                    context.startActivity(settingintent);
                } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                    KeyguardManager km = (KeyguardManager) context
                            .getSystemService(Context.KEYGUARD_SERVICE);
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // A tick with the keyguard unlocked or the screen off returns early. SCREEN_ON
                    // reaches the else branch, so the widget is refreshed when the screen comes
                    // back on.
                    if (!km.isKeyguardLocked() || !pm.isScreenOn()) {
                        Log.secE("KeyguardClockWidgetService",
                                "return : because of no lockscreen or screen off state");
                        return;
                    }
                    updateWidgets(context);
                } else {
                    updateWidgets(context);
                }
            }
        }
    };

    /**
     * No looper is passed, so the handler binds to the thread that constructs the service. Message
     * 4811 is the only code handled, and it refreshes the widgets.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4811:
                    handleContentUpdated();
                    break;
            }
        }
    };

    /**
     * Field initializers run in declaration order, so this must stay below mHandler; moved above
     * it, the ContentObserver would receive a null handler.
     */
    private ContentObserver mContentObserver = new ContentObserver(mHandler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Slog.d("KeyguardClockWidgetService", "onChange");
            // Removing any pending 4811 before sending a new one coalesces a burst: if three
            // settings change before the handler runs, the widgets update once, not three times.
            if (mHandler.hasMessages(4811))
                mHandler.removeMessages(4811);
            mHandler.sendEmptyMessage(4811);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.secE("KeyguardClockWidgetService", "onCreate");
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("dualclockdigital.date_format_changed");
        filter.addAction("com.sec.android.widgetapp.KeyguardClock_Start");
        filter.addAction(Intent.ACTION_USER_SWITCHED);
        // The same receiver is registered twice with different filters. This unprotected filter
        // carries the refresh broadcasts, including the date-format broadcast that this service
        // sends itself.
        registerReceiver(mDigitalClockReceiver, filter);
        // the settings actions come from the widget's own settings button, sent as this app: only holders of
        // the app's signature permission open the settings
        final IntentFilter settingsFilter = new IntentFilter("com.sec.android.app.keyguard.RunProfileSettings");
        settingsFilter.addAction("com.sec.android.app.keyguard.RunClockSettings");
        registerReceiver(mDigitalClockReceiver, settingsFilter,
                "com.sec.android.app.keyguard.permission.RUN_SETTINGS", null);

        mDateFormatObserver = new DateFormatObserver();
        // notifyForDescendants is true, so changes below this URI path also fire. date_format is
        // also watched by mContentObserver below, so one change can refresh twice: once through
        // the handler and once through the broadcast.
        getContentResolver().registerContentObserver(
                Uri.parse("content://settings/system/date_format"), true, mDateFormatObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("dualclock_menu_settings"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("show_clock"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_enabled"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_information"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_text_color"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_background_color"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_text_alignment"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_text_size"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("date_format"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("my_profile_font_package"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("next_alarm_formatted"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("easy_mode_switch"), false,
                mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("lock_screen_clock_text_color"), false,
                mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("lock_screen_clock_text_alignment"),
                false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("lock_screen_clock_size"),
                false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("lock_screen_owner_info_enabled"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("lock_screen_owner_info"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("lock_screen_date_and_year"),
                false, mContentObserver);
        // The resource flag is read only here, so location_name is observed only if the feature
        // was on when the service was created.
        if(isTravelWallpaperFeature()){
            getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("location_name"), false, mContentObserver);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service after killing it. The
        // service then requests a start by action, and any non-null intent arriving here takes the
        // foreground branch.
        if (intent == null) {
            Log.secE("KeyguardClockWidgetService", "onStartCommand, intent is null, restart");
            startService(new Intent("keyguardclock.action.startservice"));
        } else {
            Log.secE("KeyguardClockWidgetService", "onStartCommand, new start");
            Notification noti = new Notification();
            noti.flags |= Notification.FLAG_NO_CLEAR;
            // The start id doubles as the notification id. The notification is empty apart from
            // FLAG_NO_CLEAR.
            startForeground(startId, noti);
        }

        // Both branches return sticky, so after a kill the system recreates the service and calls
        // this again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.secE("KeyguardClockWidgetService", "onDestroy");
        // One unregisterReceiver call removes the receiver from both filters. One
        // unregisterContentObserver call removes mContentObserver from every URI it watched.
        unregisterReceiver(mDigitalClockReceiver);
        getContentResolver().unregisterContentObserver(mDateFormatObserver);
        getContentResolver().unregisterContentObserver(mContentObserver);
        stopForeground(true);
    }

    /**
     * Every refresh path, whether from a broadcast or an observer, ends in this static call on the
     * provider.
     */
    private void updateWidgets(Context context) {
        KeyguardClockWidgetProvider.updateWidgets(context);
    }

    private class DateFormatObserver extends ContentObserver {

        public DateFormatObserver() {
            // This Handler also takes the creating thread's looper, so onChange runs on that
            // thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // This action is in the service's own receiver filter, so it returns as a refresh
            // through the receiver's else branch.
            sendBroadcast(new Intent("dualclockdigital.date_format_changed"));
        }
    }

    /**
     * Runs on the handler's thread for message 4811 and passes the service itself as the context.
     */
    private void handleContentUpdated() {
        updateWidgets(this);
    }

    private boolean isTravelWallpaperFeature() {
        return getResources().getBoolean(R.bool.config_travel_wallpaper_support);
    }

}
